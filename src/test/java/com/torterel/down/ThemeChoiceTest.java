package com.torterel.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torterel.down.scenes.GameSelectScene;
import com.torterel.down.scenes.MainMenuScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.offer.WiOffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6 (theme choice) and its rule that input waits for a running switch. */
@RunWith(RobolectricTestRunner.class)
public class ThemeChoiceTest {

    /** Opens the theme choice from the main menu with Start; returns it once the push-in is over. */
    static GameSelectScene openThemeChoice(Host host) {
        Host.idle(600); // lets any transition to the main menu end
        Menu menu = Host.field(Host.layer(), "mMainmenu");
        host.tap(menu.getChild(0));
        GameSelectScene select = Host.waitFor(GameSelectScene.class);
        Host.idle(600);
        return select;
    }

    /** The arrows: children 4 and 5 (after background, sound toggle, level and lock menus). */
    static Node left(GameSelectScene select) {
        return select.getChild(4);
    }

    static Node right(GameSelectScene select) {
        return select.getChild(5);
    }

    /** Taps an arrow (or another switching item) and waits for the switch to end. */
    static void step(Host host, Node arrow) {
        host.tap(arrow);
        Host.idle(1100);
    }

    static String shown(GameSelectScene select) {
        return Host.field(select, "themeName");
    }

    /** Whether the lock menu (not the level menu) is up, checking the two agree. */
    static boolean lockMenuUp(GameSelectScene select) {
        Menu lockMenu = Host.field(select, "lockMenu");
        Menu levelMenu = Host.field(select, "levelMenu");
        boolean locked = lockMenu.isVisible();
        assertEquals(locked, lockMenu.isEnabled());
        assertEquals(!locked, levelMenu.isVisible() && levelMenu.isEnabled());
        return locked;
    }

    /** Whether the shown theme is presented as locked: lock menu, lock icon and title. */
    static boolean locked(GameSelectScene select) {
        Sprite logo = Host.field(select, "currentTheme");
        Sprite title = Host.field(select, "currentThemeLabel");
        boolean locked = lockMenuUp(select);
        assertEquals(locked, logo.getChild(1).isVisible()); // the lock icon
        assertEquals(locked, title.isVisible());
        return locked;
    }

    static int titleImage(GameSelectScene select) {
        Sprite title = Host.field(select, "currentThemeLabel");
        return Host.<Integer>field(title.getTexture(), "resId");
    }

    @Test
    public void arrowsCycleTheThemesWithLocksAndTitlesAndBackReturnsToTheMainMenu() {
        Host host = new Host();
        GameSelectScene select = openThemeChoice(host);
        assertEquals("sky", shown(select));
        assertFalse(locked(select));

        String[] order = { "trees", "ocean", "space", "sky" };
        int[] titles = { R.drawable.trees_title, R.drawable.ocean_title, R.drawable.space_title, 0 };
        for (int i = 0; i < order.length; i++) {
            host.tap(right(select));
            Sprite logo = Host.field(select, "currentTheme");
            float centre = Director.getInstance().getWindowSize().width / 2;
            assertTrue(logo.getPositionX() > centre); // slides in from the right
            Host.idle(1100);
            assertEquals(centre, logo.getPositionX(), 0.5f);
            assertEquals(order[i], shown(select));
            assertEquals(titles[i] != 0, locked(select));
            if (titles[i] != 0) {
                assertEquals(titles[i], titleImage(select));
            }
        }

        int logos = 0;
        for (Object theme : Host.<java.util.List<?>>field(select, "themeLogs")) {
            logos += Host.<Node>field(theme, "logo").getParent() == select ? 1 : 0;
        }
        assertEquals("the logos slid out are taken off", 1, logos);

        step(host, left(select)); // wraps back to space
        assertEquals("space", shown(select));
        Menu lockMenu = Host.field(select, "lockMenu");
        step(host, lockMenu.getChild(0)); // "more levels" steps back as the left arrow does
        assertEquals("ocean", shown(select));
        assertTrue(locked(select));

        host.back();
        Host.waitFor(MainMenuScene.class);
    }

    @Test
    public void inputIsIgnoredWhileASwitchRuns() {
        Host host = new Host();
        GameSelectScene select = openThemeChoice(host);
        Menu lockMenu = Host.field(select, "lockMenu");
        int offers = WiOffer.getShowCount();

        host.tap(right(select)); // to trees, which is locked: the lock menu is up at once
        host.tap(right(select));
        host.tap(left(select));
        host.tap(lockMenu.getChild(0)); // more levels
        host.tap(lockMenu.getChild(1)); // unlock
        host.tap(lockMenu.getChild(2)); // try
        assertEquals("trees", shown(select));
        assertEquals(offers, WiOffer.getShowCount());
        assertTrue(locked(select));

        Host.idle(1100);
        host.tap(lockMenu.getChild(1));
        assertEquals(offers + 1, WiOffer.getShowCount());
        host.tap(right(select));
        assertEquals("ocean", shown(select));
    }
}
