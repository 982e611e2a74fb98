// Stand-in for WiEngine's Chipmunk Space (the engine cannot be had here): the physics world in pixels, handed on to a JBox2D World in metres, with Chipmunk's collision handlers, layers and post-step callbacks.
package com.wiyun.engine.chipmunk;

import org.jbox2d.callbacks.ContactFilter;
import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Space {
    static final float PX = 30f; // pixels per JBox2D metre

    public interface IPostStepCallback {
        void postStep(Object obj, Object data);
    }

    record Handler(ICollisionHandler handler, Object data) {
    }

    private record PostStep(IPostStepCallback callback, Object obj, Object data) {
    }

    private static int nextId = 1;

    final World world = new World(new Vec2());
    private final int id = nextId++;
    private int iterations = 10;
    private final List<Body> bodies = new ArrayList<>();
    private final List<Constraint> constraints = new ArrayList<>();
    private final Map<Long, Handler> handlers = new HashMap<>();
    private final Map<Contact, Arbiter> arbiters = new HashMap<>();
    private final List<Runnable> deferred = new ArrayList<>();
    private final List<PostStep> postSteps = new ArrayList<>();

    Space() {
        world.setAllowSleep(false);
        world.setContactFilter(new ContactFilter() {
            @Override
            public boolean shouldCollide(Fixture a, Fixture b) {
                return (shape(a).layers & shape(b).layers) != 0;
            }
        });
        world.setContactListener(new Listener());
    }

    private static Shape shape(Fixture f) {
        return (Shape) f.getUserData();
    }

    private static long key(int a, int b) {
        return ((long) a << 32) | (b & 0xffffffffL);
    }

    /**
     * Work asked for while JBox2D is stepping, as from a contact callback, is queued here and run
     * after world.step; Chipmunk instead forbids changing a space from its collision callbacks and
     * offers post-step callbacks for that.
     */
    void whenUnlocked(Runnable r) {
        if (world.isLocked()) {
            deferred.add(r);
        } else {
            r.run();
        }
    }

    public void setIterations(int iterations) {
        this.iterations = iterations;
    }

    public void setGravity(float x, float y) {
        world.setGravity(new Vec2(x / PX, y / PX));
    }

    public void step(float dt) {
        for (Body b : bodies) {
            b.applyForces();
        }
        for (Constraint c : constraints) {
            c.preStep(dt);
        }
        world.step(dt, iterations, 3);
        while (!deferred.isEmpty()) {
            deferred.remove(0).run();
        }
        while (!postSteps.isEmpty()) {
            PostStep p = postSteps.remove(0);
            p.callback().postStep(p.obj(), p.data());
        }
    }

    /**
     * Every call adds its own entry, so one obj registered several times gets several callbacks in
     * that step; Chipmunk keeps only one post-step callback per obj key.
     */
    public void addPostStepCallback(IPostStepCallback callback, Object obj, Object data) {
        postSteps.add(new PostStep(callback, obj, data));
    }

    public void addBody(Body body) {
        whenUnlocked(() -> {
            if (bodies.contains(body)) {
                throw new IllegalStateException("body already added to this space"); // as Chipmunk asserts
            }
            body.dynamic = true;
            body.attach(this);
            bodies.add(body);
        });
    }

    public void addShape(Shape shape) {
        whenUnlocked(() -> {
            Body body = shape.body;
            body.attach(this);
            FixtureDef def = new FixtureDef();
            def.shape = shape.toBox2D();
            def.density = 0;
            def.isSensor = shape.sensor;
            def.userData = shape;
            shape.fixture = body.b2.createFixture(def);
            body.shapes.add(shape);
            body.applyMass();
        });
    }

    /**
     * Goes through addShape like any other shape; Chipmunk instead files static shapes in a
     * separate spatial hash that is not rehashed on each step.
     */
    public void addStaticShape(Shape shape) {
        addShape(shape);
    }

    public void removeAndDestroyShape(Shape shape) {
        whenUnlocked(() -> {
            Body body = shape.body;
            if (body == null || shape.fixture == null) {
                return;
            }
            body.b2.destroyFixture(shape.fixture);
            shape.fixture = null;
            shape.body = null;
            body.shapes.remove(shape);
            body.applyMass();
        });
    }

    public void removeAndDestroyBody(Body body) {
        whenUnlocked(() -> {
            for (Constraint c : new ArrayList<>(constraints)) {
                if (c.a == body || c.b == body) {
                    removeConstraint(c);
                }
            }
            bodies.remove(body);
            if (body.b2 != null) {
                body.detach();
            }
        });
    }

    public void addConstraint(Constraint c) {
        whenUnlocked(() -> {
            constraints.add(c);
            c.attach(this);
        });
    }

    public void removeConstraint(Constraint c) {
        whenUnlocked(() -> {
            if (constraints.remove(c)) {
                c.detach();
            }
        });
    }

    public void addCollisionHandler(int typeA, int typeB, ICollisionHandler handler, Object data) {
        handlers.put(key(typeA, typeB), new Handler(handler, data));
    }

    public void removeCollisionHandler(int typeA, int typeB) {
        handlers.remove(key(typeA, typeB));
    }

    public List<Shape> getShapesOfBody(Body body) {
        return new ArrayList<>(body.shapes);
    }

    public Shape getAnyShapeOfBody(Body body) {
        return body.shapes.isEmpty() ? null : body.shapes.get(0);
    }

    // Drives the handlers from JBox2D's contacts: begin/separate for every pair, preSolve/postSolve for solid ones.
    private class Listener implements ContactListener {
        @Override
        public void beginContact(Contact c) {
            Shape sa = shape(c.getFixtureA()), sb = shape(c.getFixtureB());
            boolean swapped = false;
            Handler h = handlers.get(key(sa.collisionType, sb.collisionType));
            if (h == null) {
                h = handlers.get(key(sb.collisionType, sa.collisionType));
                swapped = true;
            }
            if (h == null) {
                return;
            }
            Arbiter arb = new Arbiter(c, swapped ? sb : sa, swapped ? sa : sb, swapped, h);
            arbiters.put(c, arb);
            arb.ignored = h.handler().begin(arb.id, id, h.data()) == 0;
        }

        @Override
        public void endContact(Contact c) {
            Arbiter arb = arbiters.remove(c);
            if (arb != null) {
                arb.handler.handler().separate(arb.id, id, arb.handler.data());
                arb.release();
            }
        }

        @Override
        public void preSolve(Contact c, Manifold old) {
            Shape sa = shape(c.getFixtureA()), sb = shape(c.getFixtureB());
            c.setFriction(sa.friction * sb.friction);
            c.setRestitution(sa.restitution * sb.restitution);
            Arbiter arb = arbiters.get(c);
            if (arb != null && (arb.ignored || arb.handler.handler().preSolve(arb.id, id, arb.handler.data()) == 0)) {
                c.setEnabled(false);
            }
        }

        @Override
        public void postSolve(Contact c, ContactImpulse impulse) {
            Arbiter arb = arbiters.get(c);
            if (arb != null && !arb.ignored) {
                arb.handler.handler().postSolve(arb.id, id, arb.handler.data());
            }
        }
    }
}
