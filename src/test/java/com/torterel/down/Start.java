/*
 * Builds the Main activity under Robolectric and idles the main looper in 100 ms steps until the
 * running scene's first child is a MainMenuScene, or 60 s of wall time pass. It then prints the
 * activity class, window size, running layer, theme keys and music state, and throws if the main
 * menu never came up.
 */
package com.torterel.down;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torterel.down.scenes.MainMenuScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.theme.ThemeManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the host's part only. Robolectric builds Main, the main looper is
 * idled until LoadingScene's thread has handed over to the main menu, and what runs is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The deadline is wall-clock time, not looper time, so a slow machine gets fewer idle
        // steps within the minute.
        long end = System.currentTimeMillis() + 60000;
        while (!(layer() instanceof MainMenuScene) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("activity: " + main.getClass().getName());
        System.out.println("window: " + Director.getInstance().getWindowSize().width + "x"
                + Director.getInstance().getWindowSize().height);
        System.out.println("running: " + (layer() == null ? "nothing" : layer().getClass().getName()));
        System.out.println("themes: " + ThemeManager.getInstance().getThemes().keySet());
        System.out.println("music playing: " + AudioManager.isBackgroundMusicPlaying());
        // The check comes after the printing, so the printout appears even when the start fails.
        if (!(layer() instanceof MainMenuScene)) {
            throw new IllegalStateException("the main menu did not come up");
        }
    }

    /**
     * Returns null when no scene runs; instanceof is false for null, so the loop and the final
     * check work with it.
     */
    private static Node layer() {
        return Director.getInstance().getRunningScene() == null ? null
                : Director.getInstance().getRunningScene().getChild(0);
    }
}
