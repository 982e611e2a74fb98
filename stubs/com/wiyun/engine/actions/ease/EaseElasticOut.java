// Stand-in for WiEngine's EaseElasticOut (the engine cannot be had here): the elastic-out timing curve (period 0.3).
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.Action;

public class EaseElasticOut extends EaseAction {
    private static final float PERIOD = 0.3f;

    protected EaseElasticOut(Action action) {
        super(action);
    }

    public static EaseElasticOut make(Action action) {
        return new EaseElasticOut(action);
    }

    @Override
    protected float ease(float t) {
        if (t == 0 || t == 1) {
            return t;
        }
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - PERIOD / 4) * 2 * Math.PI / PERIOD) + 1);
    }
}
