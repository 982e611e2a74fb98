// Stand-in for WiEngine's OrbitCamera (the engine cannot be had here): a timed camera turn; nothing is drawn, so only its time passes.
package com.wiyun.engine.actions;

public class OrbitCamera extends Action {
    protected OrbitCamera(float duration) {
        super(duration);
    }

    public static OrbitCamera make(float duration, float radius, float deltaRadius, float angleZ,
            float deltaAngleZ, float angleX, float deltaAngleX) {
        return new OrbitCamera(duration);
    }
}
