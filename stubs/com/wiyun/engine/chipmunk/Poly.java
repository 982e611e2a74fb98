// Stand-in for WiEngine's Chipmunk Poly (the engine cannot be had here): a convex polygon, as a JBox2D PolygonShape.
package com.wiyun.engine.chipmunk;

import com.wiyun.engine.types.WYPoint;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;

public class Poly extends Shape {
    private final Vec2[] verts;

    private Poly(Body body, WYPoint[] verts, WYPoint offset) {
        super(body);
        this.verts = new Vec2[verts.length];
        for (int i = 0; i < verts.length; i++) {
            this.verts[i] = new Vec2((verts[i].x + offset.x) / Space.PX, (verts[i].y + offset.y) / Space.PX);
        }
    }

    public static Poly make(Body body, WYPoint[] verts, WYPoint offset) {
        return new Poly(body, verts, offset);
    }

    @Override
    org.jbox2d.collision.shapes.Shape toBox2D() {
        PolygonShape p = new PolygonShape();
        p.set(verts, verts.length);
        return p;
    }
}
