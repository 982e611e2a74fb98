// Stand-in for WiEngine's Blink (the engine cannot be had here): toggles visibility a number of times, then restores it.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Blink extends Action {
    private final int times;
    private boolean wasVisible;

    protected Blink(float duration, int times) {
        super(duration);
        this.times = times;
    }

    public static Blink make(float duration, int times) {
        return new Blink(duration, times);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        wasVisible = target.isVisible();
    }

    @Override
    public void update(float t) {
        float slice = 1f / times;
        target.setVisible(t >= 1 ? wasVisible : t % slice > slice / 2);
    }
}
