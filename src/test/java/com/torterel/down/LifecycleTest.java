/*
 * Follows Main through pause, resume and destroy. Music stops on each pause and restarts on each
 * resume. Whether frames keep running while paused is read from an animation: the About page's
 * menu fade before Start is used, and the theme logo's slide after it. Destroy must unregister the
 * WiGame client and leave no running scene.
 */
package com.torterel.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torterel.down.scenes.GameSelectScene;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.game.WiGame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: onPause / onResume / onDestroy. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void pauseFreezesTheGameOnlyOnceAMenuWasUsedAndResumeRestartsIt() {
        Host host = new Host();
        Node layer = Host.layer();
        Menu mainMenu = Host.field(layer, "mMainmenu");

        // Before any menu use the Director keeps running: the About page's menu fade goes on.
        host.tap(Host.<Node>field(layer, "mAboutButton"));
        host.controller.pause();
        assertFalse(AudioManager.isBackgroundMusicPlaying());
        // A second of play time while paused still brings the menu to opacity 0, so frames kept
        // running.
        Host.idle(1000);
        assertEquals(0, mainMenu.getOpacity());
        host.controller.resume();
        assertTrue(AudioManager.isBackgroundMusicPlaying());

        // Once a menu was used (Start), pausing freezes the theme switch until resumed.
        List<Node> children = Host.field(layer, "children");
        host.tap(children.get(children.size() - 1).getChild(2)); // the About page's close
        assertFalse(Main.MAIN_SCENE_VISIBLE);
        GameSelectScene select = ThemeChoiceTest.openThemeChoice(host);
        host.tap(ThemeChoiceTest.right(select));
        Sprite logo = Host.field(select, "currentTheme"); // sliding in from the right
        float x = logo.getPositionX();
        host.controller.pause();
        assertFalse(AudioManager.isBackgroundMusicPlaying());
        Host.idle(2000);
        // Two seconds of idling while paused leave the logo exactly where it was, so no frame ran.
        assertEquals(x, logo.getPositionX(), 0f);
        host.controller.resume();
        assertTrue(AudioManager.isBackgroundMusicPlaying());
        Host.idle(1500);
        // 1.5 s after resuming, the slide has finished with the logo centred at half the window
        // width.
        assertEquals(Director.getInstance().getWindowSize().width / 2, logo.getPositionX(), 0.5f);

        host.controller.pause().stop().destroy();
        assertTrue(WiGame.getClients().isEmpty());
        assertNull(Director.getInstance().getRunningScene());
    }
}
