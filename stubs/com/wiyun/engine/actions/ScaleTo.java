// Stand-in for WiEngine's ScaleTo (the engine cannot be had here): scales a node between two factors.
package com.wiyun.engine.actions;

public class ScaleTo extends Action {
    private final float from, to;

    protected ScaleTo(float duration, float from, float to) {
        super(duration);
        this.from = from;
        this.to = to;
    }

    public static ScaleTo make(float duration, float from, float to) {
        return new ScaleTo(duration, from, to);
    }

    @Override
    public void update(float t) {
        target.setScale(from + (to - from) * t);
    }
}
