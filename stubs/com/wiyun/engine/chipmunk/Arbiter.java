// Stand-in for WiEngine's Chipmunk Arbiter (the engine cannot be had here): one touching pair of shapes, ordered as its collision handler was registered, found from the int handle the handler gets.
package com.wiyun.engine.chipmunk;

import com.wiyun.engine.types.WYPoint;

import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.WorldManifold;
import org.jbox2d.common.Transform;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.contacts.Contact;

import java.util.HashMap;
import java.util.Map;

public class Arbiter {
    private static final Map<Integer, Arbiter> LIVE = new HashMap<>();
    private static int nextId = 1;

    final int id = nextId++;
    final Space.Handler handler;
    boolean ignored;
    private final Contact contact;
    private final Shape a, b;
    private final boolean swapped;

    Arbiter(Contact contact, Shape a, Shape b, boolean swapped, Space.Handler handler) {
        this.contact = contact;
        this.a = a;
        this.b = b;
        this.swapped = swapped;
        this.handler = handler;
        LIVE.put(id, this);
    }

    void release() {
        LIVE.remove(id);
    }

    public static Arbiter from(int id) {
        return LIVE.get(id);
    }

    public Shape getShapeB() {
        return b;
    }

    // The contact normal, pointing from shape A to shape B (every contact point shares it).
    public WYPoint getNormal(int i) {
        Fixture fa = contact.getFixtureA(), fb = contact.getFixtureB();
        Transform xa = fa.getBody().getTransform(), xb = fb.getBody().getTransform();
        Manifold m = new Manifold();
        contact.evaluate(m, xa, xb);
        WorldManifold wm = new WorldManifold();
        wm.initialize(m, xa, fa.getShape().m_radius, xb, fb.getShape().m_radius);
        float s = swapped ? -1 : 1;
        return WYPoint.make(exact(s * wm.normal.x), exact(s * wm.normal.y));
    }

    // Axis-aligned normals come out exact, as Chipmunk's do for boxes.
    private static float exact(float v) {
        float m = Math.abs(v);
        return m < 1e-5f ? 0 : m > 1 - 1e-5f ? Math.signum(v) : v;
    }
}
