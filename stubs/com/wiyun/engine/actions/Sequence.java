// Stand-in for WiEngine's Sequence (the engine cannot be had here): runs actions one after another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends Action {
    private final Action[] actions;
    private int index;

    protected Sequence(Action... actions) {
        super(0);
        this.actions = actions;
        for (Action a : actions) {
            duration += a.getDuration();
        }
    }

    public static Sequence make(Action... actions) {
        return new Sequence(actions);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        index = 0;
        actions[0].start(target);
    }

    @Override
    public void step(float dt) {
        while (true) {
            Action a = actions[index];
            a.step(dt);
            if (!a.isDone()) {
                return;
            }
            dt = a.leftover();
            a.finish();
            if (++index == actions.length) {
                elapsed = duration + dt;
                done = true;
                return;
            }
            actions[index].start(target);
        }
    }
}
