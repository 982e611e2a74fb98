/*
 * Drives a challenge game through pausing with the on-screen toggle, resuming from the back menu,
 * pausing again with the back key and leaving for the main menu. Each step checks together the
 * back menu, the toggle, touch input and whether the scroll offset stands still, so the checks
 * follow the order a player meets these states.
 */
package com.torterel.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torterel.down.scenes.MainMenuScene;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemToggle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: pause and resume in play, by the pause toggle or the back key. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    /** Whether play is frozen: the world does not scroll over half a second. */
    private static boolean frozen(PlayScene play) {
        // Exact float equality is the test: any scrolling during the 500 ms idle changes the
        // offset and counts as not frozen.
        float offset = play.getOffset();
        Host.idle(500);
        return play.getOffset() == offset;
    }

    @Test
    public void toggleAndBackKeyPauseWithResumeAndMainMenuShown() {
        Host host = new Host();
        PlayScene play = Games.challenge("easy", "sky", "block,50;block,20;block,80;block,50;block,20");
        MenuItemToggle toggle = Host.field(play, "pauseresumeSwitch");
        Menu backMenu = Host.field(play, "mBackMenu");
        // The OR makes the check fail if the back menu is either visible or enabled before any
        // pause.
        assertFalse(backMenu.isVisible() || backMenu.isEnabled());

        host.tap(toggle);
        assertTrue(backMenu.isVisible() && backMenu.isEnabled());
        assertFalse(toggle.isVisible());
        assertTrue(frozen(play));
        assertFalse(play.isTouchEnabled());

        host.tap(backMenu.getChild(0)); // resume
        assertFalse(backMenu.isVisible() || backMenu.isEnabled());
        assertTrue(toggle.isVisible());
        // Resume must also put the toggle back to its first state, index 0, not only show it
        // again.
        assertEquals(0, toggle.getSelectedIndex());
        assertFalse(frozen(play));
        assertTrue(play.isTouchEnabled());

        host.back();
        assertTrue(backMenu.isVisible() && backMenu.isEnabled());
        assertTrue(frozen(play));
        // A second back press while paused must neither resume play nor finish the activity.
        host.back(); // taken while paused, without resuming or leaving
        assertTrue(frozen(play));
        assertFalse(host.main.isFinishing());

        // Child 1 of the back menu leads to the main menu, and the test ends once that scene is
        // running.
        host.tap(backMenu.getChild(1)); // main menu
        Host.waitFor(MainMenuScene.class);
    }
}
