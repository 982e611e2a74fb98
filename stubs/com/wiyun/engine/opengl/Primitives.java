// Stand-in for WiEngine's Primitives (the engine cannot be had here): nothing is rendered, so nothing is drawn.
package com.wiyun.engine.opengl;

import com.wiyun.engine.types.WYPoint;

public class Primitives {
    public static void drawLine(WYPoint from, WYPoint to) {
    }
}
