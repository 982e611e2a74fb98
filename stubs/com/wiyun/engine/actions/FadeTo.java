// Stand-in for WiEngine's FadeTo (the engine cannot be had here): changes a node's opacity between two values.
package com.wiyun.engine.actions;

public class FadeTo extends Action {
    private final int from, to;

    protected FadeTo(float duration, int from, int to) {
        super(duration);
        this.from = from;
        this.to = to;
    }

    public static FadeTo make(float duration, int from, int to) {
        return new FadeTo(duration, from, to);
    }

    @Override
    public void update(float t) {
        target.setOpacity(Math.round(from + (to - from) * t));
    }
}
