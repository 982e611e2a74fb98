// Stand-in for WiEngine's Action (the engine cannot be had here): a change to a node timed by the Director's ticks.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Action {
    public interface Callback {
        void onStart(int actionPointer);

        void onStop(int actionPointer);

        void onUpdate(int actionPointer, float t);
    }

    private static final AtomicInteger NEXT_POINTER = new AtomicInteger(1);
    /**
     * The numbers come from a counter here, starting at 1; in WiEngine the pointer is the address
     * of the native action.
     */
    private final int pointer = NEXT_POINTER.getAndIncrement();
    private int tag = -1;
    private Callback callback;
    protected Node target;
    protected float duration, elapsed;
    protected boolean done;

    protected Action(float duration) {
        this.duration = duration;
    }

    public int getPointer() {
        return pointer;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public float getDuration() {
        return duration;
    }

    public Node getTarget() {
        return target;
    }

    public void autoRelease() {
    }

    public void start(Node target) {
        this.target = target;
        elapsed = 0;
        done = false;
        if (callback != null) {
            callback.onStart(pointer);
        }
    }

    public void step(float dt) {
        elapsed += dt;
        float t = duration > 0 ? Math.min(1, elapsed / duration) : 1;
        update(t);
        if (callback != null) {
            callback.onUpdate(pointer, t);
        }
        done = elapsed >= duration;
    }

    public void update(float t) {
    }

    public boolean isDone() {
        return done;
    }

    float leftover() {
        return Math.max(0, elapsed - duration);
    }

    public void finish() {
        if (callback != null) {
            callback.onStop(pointer);
        }
    }
}
