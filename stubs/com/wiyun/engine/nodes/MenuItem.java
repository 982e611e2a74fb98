// Stand-in for WiEngine's MenuItem (the engine cannot be had here): a touchable item firing a selector on release.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public abstract class MenuItem extends Node {
    private final TargetSelector downSelector, upSelector;
    private boolean selected;

    protected MenuItem(TargetSelector downSelector, TargetSelector upSelector) {
        this.downSelector = downSelector;
        this.upSelector = upSelector;
    }

    boolean isSelected() {
        return selected;
    }

    void press() {
        setSelected(true);
        if (downSelector != null) {
            downSelector.invoke();
        }
    }

    void setSelected(boolean selected) {
        this.selected = selected;
        updateImage();
    }

    void activate() {
        if (upSelector != null) {
            upSelector.invoke();
        }
    }

    void updateImage() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateImage();
    }
}
