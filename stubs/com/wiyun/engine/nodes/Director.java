// Stand-in for WiEngine's Director (the engine cannot be had here): runs scenes, ticking them on the main Looper.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYSize;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

public class Director {
    private static final Director INSTANCE = new Director();
    private static final long FRAME_MS = 16;

    /**
     * Every GL10 call on this proxy does nothing, unlike a real OpenGL ES context. It returns a
     * primitive's default value (zero or false) or null, so drawing code runs but paints nothing.
     */
    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
            });
    private final AtomicReference<Scene> pending = new AtomicReference<>();
    private final Runnable frame = this::frame;
    private Context context;
    private Handler handler;
    private Scene running, outgoing;
    private TransitionScene transition;
    private float transitionLeft;
    private boolean ticking;
    private long lastTime;
    private MenuItem pressed;

    public static Director getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        running = outgoing = transition = null;
        pending.set(null);
        pressed = null;
        ticking = false;
    }

    public Context getContext() {
        return context;
    }

    public WYSize getWindowSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return WYSize.make(dm.widthPixels, dm.heightPixels);
    }

    public Scene getRunningScene() {
        return running;
    }

    public void runWithScene(Scene scene) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(scene);
        } else {
            pending.set(scene);
        }
        resume();
    }

    public void replaceScene(Scene scene) {
        pending.set(scene);
    }

    public void pause() {
        ticking = false;
        handler.removeCallbacks(frame);
    }

    public void resume() {
        ticking = true;
        lastTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MS);
    }

    public void end() {
        pause();
        pending.set(null);
        endTransition();
        if (running != null) {
            running.onExit();
        }
        running = null;
    }

    private void frame() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastTime) / 1000f;
        lastTime = now;
        Scene next = pending.getAndSet(null);
        if (next != null) {
            show(next);
        }
        if (running != null) {
            List<Node> nodes = new ArrayList<>();
            if (outgoing != null) {
                outgoing.collect(nodes);
            }
            running.collect(nodes);
            for (Node n : nodes) {
                n.runTimers(dt);
            }
            for (Node n : nodes) {
                n.stepActions(dt);
            }
            if (transition != null && (transitionLeft -= dt) <= 0) {
                endTransition();
            }
        }
        for (Scene s : new Scene[] { outgoing, running }) {
            if (s != null) {
                draw(s);
            }
        }
        if (ticking) {
            handler.removeCallbacks(frame);
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    private void show(Scene next) {
        endTransition();
        pressed = null;
        if (next instanceof TransitionScene) {
            transition = (TransitionScene) next;
            transitionLeft = transition.getDuration();
            outgoing = running;
            running = transition.getInScene();
            running.onEnter();
        } else {
            if (running != null) {
                running.onExit();
            }
            running = next;
            next.onEnter();
            next.onEnterTransitionDidFinish();
        }
    }

    private void endTransition() {
        if (transition == null) {
            return;
        }
        transition = null;
        if (outgoing != null) {
            outgoing.onExit();
        }
        outgoing = null;
        running.onEnterTransitionDidFinish();
    }

    private void draw(Node node) {
        if (!node.isVisible()) {
            return;
        }
        if (node.virtualMethods != null) {
            node.virtualMethods.jDraw();
        }
        for (Node c : node.sortedChildren()) {
            draw(c);
        }
    }

    public boolean dispatchTouch(MotionEvent event) {
        if (running == null || transition != null) {
            return false;
        }
        int action = event.getActionMasked();
        float x = event.getX();
        float y = getWindowSize().height - event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = findItem(running, x, y);
            if (pressed != null) {
                pressed.press();
                return true;
            }
        }
        if (pressed != null) {
            MenuItem item = pressed;
            boolean over = item.containsWorldPoint(x, y);
            if (action == MotionEvent.ACTION_MOVE) {
                item.setSelected(over);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pressed = null;
                item.setSelected(false);
                if (action == MotionEvent.ACTION_UP && over && item.running && item.isEnabled()) {
                    item.activate();
                }
            }
            return true;
        }
        List<Node> nodes = new ArrayList<>();
        running.collect(nodes);
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i) instanceof Layer && ((Layer) nodes.get(i)).isTouchEnabled()
                    && deliver((Layer) nodes.get(i), action, event)) {
                break;
            }
        }
        return true;
    }

    private boolean deliver(Layer layer, int action, MotionEvent event) {
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            return layer.wyTouchesBegan(event);
        case MotionEvent.ACTION_MOVE:
            return layer.wyTouchesMoved(event);
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            return layer.wyTouchesEnded(event);
        default:
            return layer.wyTouchesCancelled(event);
        }
    }

    private MenuItem findItem(Node node, float x, float y) {
        if (!node.isVisible()) {
            return null;
        }
        if (node instanceof Button) {
            return node.isEnabled() && node.containsWorldPoint(x, y) ? (Button) node : null;
        }
        if (node instanceof Menu) {
            return node.isEnabled() ? ((Menu) node).itemAt(x, y) : null;
        }
        List<Node> children = node.sortedChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            MenuItem item = findItem(children.get(i), x, y);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    public boolean dispatchBackKey() {
        if (running == null) {
            return false;
        }
        List<Node> nodes = new ArrayList<>();
        running.collect(nodes);
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i) instanceof Layer && ((Layer) nodes.get(i)).isKeyEnabled()
                    && ((Layer) nodes.get(i)).onBackButton()) {
                return true;
            }
        }
        return false;
    }
}
