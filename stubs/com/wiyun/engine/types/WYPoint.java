// Stand-in for WiEngine's WYPoint (the engine cannot be had here): a point in pixels.
package com.wiyun.engine.types;

public class WYPoint {
    public float x;
    public float y;

    public WYPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static WYPoint make(float x, float y) {
        return new WYPoint(x, y);
    }

    public static WYPoint makeZero() {
        return new WYPoint(0, 0);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
