// Stand-in for WiEngine's Chipmunk Body (the engine cannot be had here): a rigid body in pixels; a JBox2D body once in a space, static (not moving) until Space.addBody makes it dynamic.
package com.wiyun.engine.chipmunk;

import com.wiyun.engine.types.WYPoint;

import org.jbox2d.collision.shapes.MassData;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;

import java.util.ArrayList;
import java.util.List;

public class Body {
    private static final float PX = Space.PX;

    final List<Shape> shapes = new ArrayList<>();
    Space space;
    org.jbox2d.dynamics.Body b2;
    boolean dynamic;
    private float mass, moment, x, y, angle, vx, vy, w, fx, fy;
    private float maxW = Float.MAX_VALUE;

    private Body(float mass, float moment) {
        this.mass = mass;
        this.moment = moment;
    }

    public static Body make(float mass, float moment) {
        return new Body(mass, moment);
    }

    public static Body makeStatic() {
        return new Body(Float.MAX_VALUE, Float.MAX_VALUE);
    }

    void attach(Space space) {
        this.space = space;
        if (b2 == null) {
            BodyDef def = new BodyDef();
            def.position.set(x / PX, y / PX);
            def.angle = angle;
            def.allowSleep = false;
            b2 = space.world.createBody(def);
        }
        if (dynamic && b2.getType() != BodyType.DYNAMIC) {
            b2.setType(BodyType.DYNAMIC);
            b2.setLinearVelocity(new Vec2(vx / PX, vy / PX));
            b2.setAngularVelocity(w);
            applyMass();
        }
    }

    void detach() {
        x = getPositionX();
        y = getPositionY();
        angle = getAngle();
        space.world.destroyBody(b2);
        b2 = null;
        this.space = null;
        dynamic = false;
        for (Shape s : shapes) {
            s.fixture = null;
            s.body = null;
        }
        shapes.clear();
    }

    void applyMass() {
        if (!dynamic) {
            return;
        }
        boolean fixed = moment >= Float.MAX_VALUE;
        b2.setFixedRotation(fixed);
        MassData md = new MassData();
        md.mass = mass;
        md.I = fixed ? 0 : moment / (PX * PX);
        b2.setMassData(md);
    }

    void applyForces() {
        if (fx != 0 || fy != 0) {
            b2.applyForceToCenter(new Vec2(fx / PX, fy / PX));
        }
        if (Math.abs(b2.getAngularVelocity()) > maxW) {
            b2.setAngularVelocity(Math.signum(b2.getAngularVelocity()) * maxW);
        }
    }

    float invMass() {
        return dynamic ? 1 / mass : 0;
    }

    // World point (px) of a point given relative to the body.
    WYPoint toWorld(WYPoint p) {
        float c = (float) Math.cos(getAngle()), s = (float) Math.sin(getAngle());
        return WYPoint.make(getPositionX() + c * p.x - s * p.y, getPositionY() + s * p.x + c * p.y);
    }

    void applyImpulse(float jx, float jy, WYPoint at) {
        if (dynamic) {
            b2.applyLinearImpulse(new Vec2(jx / PX, jy / PX), new Vec2(at.x / PX, at.y / PX));
        }
    }

    private void moveTo(float x, float y, float angle) {
        this.x = x;
        this.y = y;
        this.angle = angle;
        if (b2 != null) {
            org.jbox2d.dynamics.Body b = b2;
            // Chipmunk sets a body's position at once, even inside a collision callback. Here,
            // while the world is stepping, the move waits until the step ends, so a dynamic body's
            // getters still report the old place until then.
            space.whenUnlocked(() -> b.setTransform(new Vec2(x / PX, y / PX), angle));
        }
    }

    public WYPoint getPosition() {
        return WYPoint.make(getPositionX(), getPositionY());
    }

    public float getPositionX() {
        return dynamic ? b2.getPosition().x * PX : x;
    }

    public float getPositionY() {
        return dynamic ? b2.getPosition().y * PX : y;
    }

    float getAngle() {
        return dynamic ? b2.getAngle() : angle;
    }

    public void setPosition(float x, float y) {
        moveTo(x, y, getAngle());
    }

    public void setPosition(WYPoint p) {
        setPosition(p.x, p.y);
    }

    public void setAngle(float angle) {
        moveTo(getPositionX(), getPositionY(), angle);
    }

    public float getVelocityX() {
        return dynamic ? b2.getLinearVelocity().x * PX : vx;
    }

    public float getVelocityY() {
        return dynamic ? b2.getLinearVelocity().y * PX : vy;
    }

    public void setVelocity(float vx, float vy) {
        this.vx = vx;
        this.vy = vy;
        if (b2 != null) {
            b2.setLinearVelocity(new Vec2(vx / PX, vy / PX));
        }
    }

    public void setAngularVelocity(float w) {
        this.w = w;
        if (b2 != null) {
            b2.setAngularVelocity(w);
        }
    }

    public void setMaxAngularVelocity(float maxW) {
        this.maxW = maxW;
    }

    public void setForce(float fx, float fy) {
        this.fx = fx;
        this.fy = fy;
    }

    public void setMass(float mass) {
        this.mass = mass;
        massChanged();
    }

    public void setMomentOfInertia(float moment) {
        this.moment = moment;
        massChanged();
    }

    private void massChanged() {
        if (b2 != null) {
            space.whenUnlocked(this::applyMass);
        }
    }
}
