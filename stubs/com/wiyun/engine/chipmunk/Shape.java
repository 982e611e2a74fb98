// Stand-in for WiEngine's Chipmunk Shape (the engine cannot be had here): a JBox2D fixture while in a space.
package com.wiyun.engine.chipmunk;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import org.jbox2d.dynamics.Fixture;

public abstract class Shape {
    private static int nextId;

    final int id = nextId++;
    Body body;
    Fixture fixture;
    float friction, restitution;
    int collisionType;
    int layers = -1;
    boolean sensor;
    Texture2D texture;
    WYRect textureRect;

    Shape(Body body) {
        this.body = body;
    }

    abstract org.jbox2d.collision.shapes.Shape toBox2D();

    public static void resetShapeIdCounter() {
        nextId = 0;
    }

    public Body getBody() {
        return body;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setRestitution(float restitution) {
        this.restitution = restitution;
    }

    public void setCollisionType(int type) {
        collisionType = type;
    }

    public void setLayerMask(int layers) {
        this.layers = layers;
        if (fixture != null) {
            fixture.refilter();
        }
    }

    public void setIsSensor(boolean sensor) {
        this.sensor = sensor;
        if (fixture != null) {
            fixture.setSensor(sensor);
        }
    }

    public void setTexture(Texture2D texture, WYRect rect) {
        this.texture = texture;
        textureRect = rect;
    }

    public void setTexture(Texture2D texture, WYRect rect, boolean fixed) {
        setTexture(texture, rect);
    }
}
