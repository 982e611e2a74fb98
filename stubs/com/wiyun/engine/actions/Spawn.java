// Stand-in for WiEngine's Spawn (the engine cannot be had here): runs actions at the same time.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Spawn extends Action {
    private final Action[] actions;
    private final boolean[] finished;

    protected Spawn(Action... actions) {
        super(0);
        this.actions = actions;
        finished = new boolean[actions.length];
        for (Action a : actions) {
            duration = Math.max(duration, a.getDuration());
        }
    }

    public static Spawn make(Action... actions) {
        return new Spawn(actions);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        for (int i = 0; i < actions.length; i++) {
            finished[i] = false;
            actions[i].start(target);
        }
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        done = true;
        for (int i = 0; i < actions.length; i++) {
            if (!finished[i]) {
                actions[i].step(dt);
                if (actions[i].isDone()) {
                    finished[i] = true;
                    actions[i].finish();
                } else {
                    done = false;
                }
            }
        }
    }
}
