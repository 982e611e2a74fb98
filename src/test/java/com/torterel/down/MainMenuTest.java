/*
 * Checks start-up and the main menu. Right after create the loading scene shows. Once frames run,
 * everything is loaded into the main menu, with themes, atlases, music, WiGame, the GL view and
 * the ad banner in place. The second test taps each main-menu item, checks which WiGame screen
 * opens, and checks that Start pushes in the theme choice while the banner stays until the
 * transition ends.
 */
package com.torterel.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torterel.down.scenes.GameSelectScene;
import com.torterel.down.scenes.LoadingScene;
import com.torterel.down.scenes.MainMenuScene;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.theme.ThemeManager;
import com.wiyun.game.WiGame;
import com.wiyun.offer.WiOffer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 (start) and 3 (main menu). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void startShowsTheLoadingSceneThenLoadsEverythingIntoTheMainMenu() {
        // As Host's constructor, but looking at the loading scene before any frame has run.
        Host.reset(SoundManager.class, "sInstance", null);
        Host.reset(TextureAtlasManager.class, "sInstance", null);
        Host.reset(ThemeManager.class, "sInstance", null);
        ActivityController<Main> c = Robolectric.buildActivity(Main.class).create();
        assertTrue(Host.layer() instanceof LoadingScene);
        Sprite spinner = (Sprite) Host.layer().getChild(1); // after the logo
        // The spinner's first frame is checked through the texture's resId field, the drawable the
        // texture was made from.
        assertEquals(R.drawable.loading_0, (int) Host.<Integer>field(spinner.getTexture(), "resId"));
        Main main = c.start().resume().visible().get();
        // Start-up must set the fullscreen window flag; the bitwise test ignores any other flags.
        assertTrue((main.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        Host.waitFor(MainMenuScene.class);
        assertEquals(new HashSet<>(Arrays.asList("sky", "trees", "ocean", "space")),
                ThemeManager.getInstance().getThemes().keySet());
        // Each atlas the game draws from must be loaded before the menu shows; textureForName must
        // not return null for any of them.
        for (String atlas : new String[] { "objects2", "objects", "menu", "tryplay" }) {
            assertNotNull(atlas, TextureAtlasManager.getInstance().textureForName(atlas));
        }
        assertTrue(AudioManager.isBackgroundMusicPlaying());
        assertTrue(WiGame.getClients().size() > 0);
        assertEquals(Main.APP_KEY, WiGame.getAppKey());
        assertEquals("YOUR_APP_ID", WiOffer.getAppId());
        View gl = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(gl instanceof WYGLSurfaceView);
        // The banner is anchored to the bottom of its RelativeLayout and shown while the main menu
        // is up.
        RelativeLayout.LayoutParams ad = (RelativeLayout.LayoutParams) Main.sAdView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, ad.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(View.VISIBLE, Main.sAdView.getVisibility());
    }

    @Test
    public void menuButtonsOpenWiGameScreensAndStartPushesInTheThemeChoice() {
        Host host = new Host();
        Menu menu = Host.field(Host.layer(), "mMainmenu");
        List<String> opened = WiGame.getOpenedScreens();
        opened.clear();
        // Items 1 to 3 open WiGame screens without leaving the menu, so their order in opened
        // matches the tap order.
        host.tap(menu.getChild(1));
        host.tap(menu.getChild(2));
        host.tap(menu.getChild(3));
        assertEquals(Arrays.asList("leaderboards", "ui", "developer games"), opened);

        host.tap(menu.getChild(0));
        assertTrue(Host.layer() instanceof GameSelectScene);
        // Pushed in: the main menu stays (banner shown) until the transition ends.
        assertEquals(View.VISIBLE, Main.sAdView.getVisibility());
        // 600 ms of play time lets the push transition end, and that is when the banner hides.
        Host.idle(600);
        assertEquals(View.INVISIBLE, Main.sAdView.getVisibility());
        assertTrue(Main.MAIN_SCENE_VISIBLE);
    }
}
