package com.torterel.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torterel.down.scenes.GameSelectScene;
import com.torterel.down.scenes.MainMenuScene;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void startLoadsEverythingAndShowsTheMainMenu() {
        new Host();
        assertEquals(4, ThemeManager.getInstance().getThemes().size());
        assertTrue(AudioManager.isBackgroundMusicPlaying());
    }

    @Test
    public void startPushesInTheThemeChoice() {
        Host host = new Host();
        Menu menu = Host.field(Host.layer(), "mMainmenu");
        host.tap(menu.getChild(0));
        Host.waitFor(GameSelectScene.class);
        assertTrue(Main.MAIN_SCENE_VISIBLE);
    }
}
