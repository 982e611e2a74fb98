// Stand-in for WiEngine's Chipmunk Segment (the engine cannot be had here): a line shape, as a JBox2D EdgeShape.
package com.wiyun.engine.chipmunk;

import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.common.Vec2;

public class Segment extends Shape {
    private final Vec2 a, b;
    private final float radius;

    private Segment(Body body, float x1, float y1, float x2, float y2, float radius) {
        super(body);
        a = new Vec2(x1 / Space.PX, y1 / Space.PX);
        b = new Vec2(x2 / Space.PX, y2 / Space.PX);
        this.radius = radius / Space.PX;
    }

    public static Segment make(Body body, float x1, float y1, float x2, float y2, float radius) {
        return new Segment(body, x1, y1, x2, y2, radius);
    }

    @Override
    org.jbox2d.collision.shapes.Shape toBox2D() {
        EdgeShape e = new EdgeShape();
        e.set(a, b);
        e.m_radius += radius;
        return e;
    }
}
