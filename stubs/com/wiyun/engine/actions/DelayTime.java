// Stand-in for WiEngine's DelayTime (the engine cannot be had here): waits for its duration.
package com.wiyun.engine.actions;

public class DelayTime extends Action {
    protected DelayTime(float duration) {
        super(duration);
    }

    public static DelayTime make(float duration) {
        return new DelayTime(duration);
    }
}
