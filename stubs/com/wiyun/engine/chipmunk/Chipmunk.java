// Stand-in for WiEngine's Chipmunk node (the engine cannot be had here): a node holding the physics Space.
package com.wiyun.engine.chipmunk;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;

public class Chipmunk extends Node {
    private final Space space = new Space();

    protected Chipmunk() {
    }

    public static Chipmunk make() {
        return new Chipmunk();
    }

    public Space getSpace() {
        return space;
    }

    // Chipmunk's cpMomentForPoly.
    public static float calculateMomentForPoly(float mass, WYPoint[] verts, WYPoint offset) {
        float sum1 = 0, sum2 = 0;
        for (int i = 0; i < verts.length; i++) {
            float x1 = verts[i].x + offset.x, y1 = verts[i].y + offset.y;
            WYPoint n = verts[(i + 1) % verts.length];
            float x2 = n.x + offset.x, y2 = n.y + offset.y;
            float a = x2 * y1 - y2 * x1;
            float b = x1 * x1 + y1 * y1 + x1 * x2 + y1 * y2 + x2 * x2 + y2 * y2;
            sum1 += a * b;
            sum2 += a;
        }
        return mass * sum1 / (6 * sum2);
    }
}
