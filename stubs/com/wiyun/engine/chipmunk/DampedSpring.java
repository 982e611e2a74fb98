// Stand-in for WiEngine's Chipmunk DampedSpring (the engine cannot be had here): Chipmunk's spring force (rest length, stiffness, damping) between two anchors, applied before each step.
package com.wiyun.engine.chipmunk;

import com.wiyun.engine.types.WYPoint;

public class DampedSpring extends Constraint {
    private final WYPoint anchorA, anchorB;
    private final float restLength, stiffness, damping;

    private DampedSpring(Body a, Body b, WYPoint anchorA, WYPoint anchorB, float restLength, float stiffness,
            float damping) {
        super(a, b);
        this.anchorA = anchorA;
        this.anchorB = anchorB;
        this.restLength = restLength;
        this.stiffness = stiffness;
        this.damping = damping;
    }

    public static DampedSpring make(Body a, Body b, WYPoint anchorA, WYPoint anchorB, float restLength,
            float stiffness, float damping) {
        return new DampedSpring(a, b, anchorA, anchorB, restLength, stiffness, damping);
    }

    @Override
    void preStep(float dt) {
        WYPoint pa = a.toWorld(anchorA), pb = b.toWorld(anchorB);
        float dx = pb.x - pa.x, dy = pb.y - pa.y;
        float dist = (float) Math.hypot(dx, dy);
        // Unlike Chipmunk, whose mass term and relative speed also count each body's rotation at
        // the anchors, k and vrn here use only linear motion.
        float k = a.invMass() + b.invMass();
        if (dist == 0 || k == 0) {
            return;
        }
        float nx = dx / dist, ny = dy / dist;
        float vrn = (b.getVelocityX() - a.getVelocityX()) * nx + (b.getVelocityY() - a.getVelocityY()) * ny;
        float vDamp = -vrn * (1 - (float) Math.exp(-damping * dt * k));
        float j = (restLength - dist) * stiffness * dt + vDamp / k;
        a.applyImpulse(-j * nx, -j * ny, pa);
        b.applyImpulse(j * nx, j * ny, pb);
    }
}
