// Stand-in for WiEngine's Label (the engine cannot be had here): a node holding a line of text.
package com.wiyun.engine.nodes;

public class Label extends Node {
    private String text;

    public static Label make(String text, float fontSize) {
        Label l = new Label();
        l.setText(text);
        return l;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
