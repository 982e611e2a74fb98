package com.torterel.down;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torterel.down.scenes.MainMenuScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.theme.ThemeManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper playing the host's part: starts Main as Robolectric's activity controller does,
 * runs the main looper, and gives the GL view touches and the back key.
 */
public class Host {
    public final ActivityController<Main> controller;
    public final Main main;

    /** Starts Main afresh (singletons from an earlier test dropped) and waits for the main menu. */
    public Host() {
        reset(SoundManager.class, "sInstance", null);
        reset(TextureAtlasManager.class, "sInstance", null);
        reset(ThemeManager.class, "sInstance", null);
        Main.MAIN_SCENE_VISIBLE = false;
        com.wiyun.game.WiGame.getClients().clear(); // earlier tests' Main activities stay registered
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        waitFor(MainMenuScene.class);
    }

    public static void reset(Class<?> cls, String field, Object value) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field of the project's objects, for finding the nodes a player would see. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + owner.getClass());
    }

    /** Runs the main looper (and so the Director's frames) for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The layer of the running scene. */
    public static Node layer() {
        return Director.getInstance().getRunningScene() == null ? null
                : Director.getInstance().getRunningScene().getChild(0);
    }

    /** Idles until the running scene's layer is of the given class (60 s of real time at most). */
    @SuppressWarnings("unchecked")
    public static <T> T waitFor(Class<T> layerClass) {
        long end = System.currentTimeMillis() + 60000;
        while (!layerClass.isInstance(layer()) && System.currentTimeMillis() < end) {
            idle(50);
        }
        if (!layerClass.isInstance(layer())) {
            throw new AssertionError("expected " + layerClass.getSimpleName() + " but running "
                    + (layer() == null ? null : layer().getClass().getSimpleName()));
        }
        return (T) layer();
    }

    public View glView() {
        return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A node's centre in engine coordinates (y up). */
    public static float[] centre(Node node) {
        try {
            Method toWorld = Node.class.getDeclaredMethod("toWorld", float.class, float.class);
            toWorld.setAccessible(true);
            return (float[]) toWorld.invoke(node, node.getWidth() / 2, node.getHeight() / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses and releases a finger on the node's centre, then runs a frame. */
    public void tap(Node node) {
        float[] c = centre(node);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        idle(20);
    }

    /** Gives the GL view one touch event at engine coordinates (x, y up). */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        float viewY = Director.getInstance().getWindowSize().height - y;
        MotionEvent e = MotionEvent.obtain(now, now, action, x, viewY, 0);
        glView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Presses and releases the back key, as the device does. */
    public void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(20);
    }
}
