// Stand-in for WiEngine's ease actions base (the engine cannot be had here): runs an action along a timing curve.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.nodes.Node;

public abstract class EaseAction extends Action {
    private final Action action;

    protected EaseAction(Action action) {
        super(action.getDuration());
        this.action = action;
    }

    @Override
    public void start(Node target) {
        super.start(target);
        action.start(target);
    }

    @Override
    public void update(float t) {
        action.update(ease(t));
    }

    protected abstract float ease(float t);
}
