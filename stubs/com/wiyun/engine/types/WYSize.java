// Stand-in for WiEngine's WYSize (the engine cannot be had here): a size in pixels.
package com.wiyun.engine.types;

public class WYSize {
    public float width;
    public float height;

    public WYSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static WYSize make(float width, float height) {
        return new WYSize(width, height);
    }
}
