// Stand-in for WiEngine's CallFunc (the engine cannot be had here): calls a selector once.
package com.wiyun.engine.actions;

import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends Action {
    private final TargetSelector selector;

    protected CallFunc(TargetSelector selector) {
        super(0);
        this.selector = selector;
    }

    public static CallFunc make(TargetSelector selector) {
        return new CallFunc(selector);
    }

    @Override
    public void update(float t) {
        selector.invoke();
    }
}
