// Stand-in for WiEngine's Node (the engine cannot be had here): scene-graph node with actions, timers and life cycle.
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private static class Timer {
        final TargetSelector selector;
        float interval, elapsed;

        Timer(TargetSelector selector, float interval) {
            this.selector = selector;
            this.interval = interval;
        }
    }

    private final List<Node> children = new ArrayList<>();
    private final List<Action> actions = new ArrayList<>();
    private final List<Timer> timers = new ArrayList<>();
    private Node parent;
    private float x, y, width, height, anchorX = 0.5f, anchorY = 0.5f, scale = 1;
    private int z, tag = -1, opacity = 255;
    private WYColor3B color = new WYColor3B(255, 255, 255);
    private boolean visible = true, enabled = true, noDraw;
    boolean relativeAnchor = true, running, ready;
    INodeVirtualMethods virtualMethods;

    public Node() {
    }

    public void addChild(Node child) {
        addChild(child, 0);
    }

    public void addChild(Node child, int z) {
        child.z = z;
        if (child.parent == this) {
            return;
        }
        child.parent = this;
        children.add(child);
        if (running) {
            child.onEnter();
            if (ready) {
                child.onEnterTransitionDidFinish();
            }
        }
    }

    public void removeChild(Node child, boolean cleanup) {
        if (child == null || !children.remove(child)) {
            return;
        }
        child.onExit();
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
    }

    public void removeAllChildren(boolean cleanup) {
        for (Node c : new ArrayList<>(children)) {
            removeChild(c, cleanup);
        }
    }

    public Node getChild(int index) {
        return children.get(index);
    }

    public Node getParent() {
        return parent;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(WYPoint p) {
        setPosition(p.x, p.y);
    }

    public float getPositionX() {
        return x;
    }

    public float getPositionY() {
        return y;
    }

    public void setAnchorPercent(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setContentSize(float w, float h) {
        width = w;
        height = h;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setColor(WYColor3B color) {
        this.color = color;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    /**
     * The flag is only stored and nothing here reads it, while in WiEngine it stops the node
     * drawing itself.
     */
    public void setNoDraw(boolean noDraw) {
        this.noDraw = noDraw;
    }

    public void setJavaVirtualMethods(INodeVirtualMethods methods) {
        virtualMethods = methods;
    }

    public void autoRelease() {
    }

    public void autoRelease(boolean autoRelease) {
    }

    public void runAction(Action action) {
        Node old = action.getTarget();
        if (old != null) {
            old.actions.remove(action);
        }
        actions.add(action);
        action.start(this);
    }

    public void stopAction(int tag) {
        for (Action a : actions) {
            if (a.getTag() == tag) {
                actions.remove(a);
                a.finish();
                return;
            }
        }
    }

    public void stopAllActions() {
        List<Action> stopped = new ArrayList<>(actions);
        actions.clear();
        for (Action a : stopped) {
            a.finish();
        }
    }

    public void schedule(TargetSelector selector) {
        schedule(selector, 0);
    }

    public void schedule(TargetSelector selector, float interval) {
        for (Timer t : timers) {
            if (t.selector == selector) {
                t.interval = interval;
                return;
            }
        }
        timers.add(new Timer(selector, interval));
    }

    public void unschedule(TargetSelector selector) {
        timers.removeIf(t -> t.selector == selector);
    }

    void onEnter() {
        if (running) {
            return;
        }
        running = true;
        if (virtualMethods != null) {
            virtualMethods.jOnEnter();
        }
        for (Node c : new ArrayList<>(children)) {
            c.onEnter();
        }
    }

    void onEnterTransitionDidFinish() {
        if (!running || ready) {
            return;
        }
        ready = true;
        if (virtualMethods != null) {
            virtualMethods.jOnEnterTransitionDidFinish();
        }
        for (Node c : new ArrayList<>(children)) {
            c.onEnterTransitionDidFinish();
        }
    }

    void onExit() {
        if (!running) {
            return;
        }
        running = false;
        ready = false;
        if (virtualMethods != null) {
            virtualMethods.jOnExit();
        }
        for (Node c : new ArrayList<>(children)) {
            c.onExit();
        }
    }

    private void cleanup() {
        stopAllActions();
        timers.clear();
        for (Node c : new ArrayList<>(children)) {
            c.cleanup();
        }
    }

    List<Node> sortedChildren() {
        List<Node> list = new ArrayList<>(children);
        list.sort((a, b) -> Integer.compare(a.z, b.z));
        return list;
    }

    void collect(List<Node> out) {
        if (running) {
            out.add(this);
            for (Node c : sortedChildren()) {
                c.collect(out);
            }
        }
    }

    void runTimers(float dt) {
        for (Timer t : new ArrayList<>(timers)) {
            if (!running || !timers.contains(t)) {
                continue;
            }
            t.elapsed += dt;
            if (t.elapsed >= t.interval) {
                float elapsed = t.elapsed;
                t.elapsed = 0;
                t.selector.invoke(elapsed);
            }
        }
    }

    void stepActions(float dt) {
        for (Action a : new ArrayList<>(actions)) {
            if (!running || !actions.contains(a)) {
                continue;
            }
            a.step(dt);
            if (a.isDone() && actions.remove(a)) {
                a.finish();
            }
        }
    }

    boolean containsWorldPoint(float wx, float wy) {
        float[] a = toWorld(0, 0);
        float[] b = toWorld(width, height);
        return wx >= Math.min(a[0], b[0]) && wx <= Math.max(a[0], b[0])
                && wy >= Math.min(a[1], b[1]) && wy <= Math.max(a[1], b[1]);
    }

    private float[] toWorld(float px, float py) {
        for (Node n = this; n != null; n = n.parent) {
            float ax = n.relativeAnchor ? n.anchorX * n.width : 0;
            float ay = n.relativeAnchor ? n.anchorY * n.height : 0;
            px = n.x + (px - ax) * n.scale;
            py = n.y + (py - ay) * n.scale;
        }
        return new float[] { px, py };
    }
}
