// Stand-in for WiEngine's RepeatForever (the engine cannot be had here): restarts its action whenever it ends.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
    private final Action action;

    protected RepeatForever(Action action) {
        super(0);
        this.action = action;
    }

    public static RepeatForever make(Action action) {
        return new RepeatForever(action);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        action.start(target);
    }

    @Override
    public void step(float dt) {
        action.step(dt);
        while (action.isDone()) {
            dt = action.leftover();
            action.finish();
            action.start(target);
            if (dt <= 0 || action.getDuration() <= 0) {
                return;
            }
            action.step(dt);
        }
    }
}
