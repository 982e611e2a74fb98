// Stand-in for WiEngine's Chipmunk Constraint (the engine cannot be had here): a link between two bodies.
package com.wiyun.engine.chipmunk;

public abstract class Constraint {
    final Body a, b;
    Space space;

    Constraint(Body a, Body b) {
        this.a = a;
        this.b = b;
    }

    void attach(Space space) {
        this.space = space;
    }

    void detach() {
        space = null;
    }

    void preStep(float dt) {
    }

    public void destroy() {
        if (space != null) {
            space.removeConstraint(this);
        }
    }
}
