// Stand-in for WiEngine's Chipmunk PivotJoint (the engine cannot be had here): a JBox2D revolute joint at the given anchors (relative to each body).
package com.wiyun.engine.chipmunk;

import com.wiyun.engine.types.WYPoint;

import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.joints.RevoluteJointDef;

public class PivotJoint extends Constraint {
    private final WYPoint anchorA, anchorB;
    private Joint joint;

    private PivotJoint(Body a, Body b, WYPoint anchorA, WYPoint anchorB) {
        super(a, b);
        this.anchorA = anchorA;
        this.anchorB = anchorB;
    }

    public static PivotJoint make(Body a, Body b, WYPoint anchorA, WYPoint anchorB) {
        return new PivotJoint(a, b, anchorA, anchorB);
    }

    @Override
    void attach(Space space) {
        super.attach(space);
        a.attach(space);
        b.attach(space);
        RevoluteJointDef def = new RevoluteJointDef();
        def.bodyA = a.b2;
        def.bodyB = b.b2;
        def.localAnchorA.set(anchorA.x / Space.PX, anchorA.y / Space.PX);
        def.localAnchorB.set(anchorB.x / Space.PX, anchorB.y / Space.PX);
        def.collideConnected = true;
        joint = space.world.createJoint(def);
    }

    @Override
    void detach() {
        space.world.destroyJoint(joint);
        joint = null;
        super.detach();
    }
}
