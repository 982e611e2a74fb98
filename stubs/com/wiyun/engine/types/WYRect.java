// Stand-in for WiEngine's WYRect (the engine cannot be had here): origin and size in pixels.
package com.wiyun.engine.types;

public class WYRect {
    public WYPoint origin;
    public WYSize size;

    public WYRect(WYPoint origin, WYSize size) {
        this.origin = origin;
        this.size = size;
    }

    public static WYRect make(float x, float y, float width, float height) {
        return new WYRect(WYPoint.make(x, y), WYSize.make(width, height));
    }

    public static WYRect make(WYPoint origin, WYSize size) {
        return new WYRect(WYPoint.make(origin.x, origin.y), WYSize.make(size.width, size.height));
    }
}
