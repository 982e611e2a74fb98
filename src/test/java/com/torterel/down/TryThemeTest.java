/*
 * Tests try mode for a locked theme. Each theme keeps its own try count, starting at three, and
 * each game started or replayed in try mode spends one. With none left, a try tap records a
 * purchase request for the theme's product id instead of starting play. Once Purchases marks that
 * id paid, the level menu opens and play is not in try mode. Every test clears Purchases first,
 * and where it pays, clears again in a finally block, so paid state never carries between tests.
 */
package com.torterel.down;

import static com.torterel.down.ThemeChoiceTest.left;
import static com.torterel.down.ThemeChoiceTest.lockMenuUp;
import static com.torterel.down.ThemeChoiceTest.openThemeChoice;
import static com.torterel.down.ThemeChoiceTest.right;
import static com.torterel.down.ThemeChoiceTest.shown;
import static com.torterel.down.ThemeChoiceTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torterel.down.scenes.GameSelectScene;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.theme.Theme;
import com.wiyun.engine.theme.ThemeManager;
import com.wiyun.game.Purchases;
import com.wiyun.game.WiGame;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: trying a locked theme, and the try counts and purchase rule it rests on. */
@RunWith(RobolectricTestRunner.class)
public class TryThemeTest {
    /**
     * The product id the purchase requests must name for the trees theme.
     */
    private static final String TREES = "com.torterel.jump.trees";

    private static Theme theme(String name) {
        return ThemeManager.getInstance().getTheme(name);
    }

    /** Plays until the game is lost and the result layer has dropped in; returns its menu. */
    private static Menu playUntilOver(PlayScene play) {
        // Waits up to 600000 ms of play for a loss, then idles 2100 ms so the result layer has
        // dropped in before its menu is taken.
        assertTrue(Games.until(() -> play.getState() == PlayScene.LOSS, 600000));
        Host.idle(2100);
        return Host.field(play.getResultLayer(), "menu");
    }

    @Test
    public void aLockedThemeIsPlayedThreeTimesThenThePurchaseDialogIsAskedFor() {
        Purchases.clear();
        Host host = new Host();
        GameSelectScene select = openThemeChoice(host);
        step(host, right(select));
        Menu lockMenu = Host.field(select, "lockMenu");
        // Lock menu child 2 is try. Tapping it replaces the lock menu with the level menu.
        host.tap(lockMenu.getChild(2)); // try
        assertFalse(lockMenuUp(select));
        Menu levelMenu = Host.field(select, "levelMenu");
        host.tap(levelMenu.getChild(3)); // hard
        PlayScene play = Host.waitFor(PlayScene.class);
        assertEquals("trees", play.getTheme().getKey());
        assertTrue(play.getSettings().getTryMode());
        // Starting the tried game spent one of three tries on trees, while ocean keeps all three.
        assertEquals(2, GameSettings.getTryTimesOfTheme(theme("trees")));
        assertEquals(3, GameSettings.getTryTimesOfTheme(theme("ocean"))); // kept per theme

        // Two replays bring trees from 2 tries to 1 and then 0. Each must be a new PlayScene still
        // in try mode.
        for (int triesLeft = 1; triesLeft >= 0; triesLeft--) {
            host.tap(playUntilOver(play).getChild(0)); // try again
            PlayScene next = Host.waitFor(PlayScene.class);
            assertNotSame(play, next);
            play = next;
            assertTrue(play.getSettings().getTryMode());
            assertEquals(triesLeft, GameSettings.getTryTimesOfTheme(theme("trees")));
        }

        List<String> requests = WiGame.getPurchaseRequests();
        // The request list is cleared so it holds only what the next tap asks for.
        requests.clear();
        host.tap(playUntilOver(play).getChild(0)); // try again, none left
        Host.idle(100);
        assertEquals(Collections.singletonList(TREES), requests);
        // After 100 ms the same scene still runs: no new game starts without payment.
        assertSame(play, Host.layer()); // unpaid: no new game
    }

    @Test
    public void withNoTriesLeftTheTryButtonAsksForThePurchaseAndOnlyAPaidThemeOpens() {
        Purchases.clear();
        Host host = new Host();
        GameSelectScene select = openThemeChoice(host);
        // Tries are set to 0 before the switch to trees, so the try tap meets an empty count.
        GameSettings.setTryTimesOfTheme(theme("trees"), 0);
        step(host, right(select));
        Menu lockMenu = Host.field(select, "lockMenu");
        List<String> requests = WiGame.getPurchaseRequests();
        requests.clear();
        host.tap(lockMenu.getChild(2)); // try, none left
        assertEquals(Collections.singletonList(TREES), requests);
        assertTrue(lockMenuUp(select)); // unpaid: stays locked

        step(host, right(select)); // ocean still has its own three tries
        assertEquals("ocean", shown(select));
        host.tap(lockMenu.getChild(2));
        assertFalse(lockMenuUp(select));

        // Paying inside the try block lets the finally clear it even if an assert fails.
        Purchases.pay(TREES);
        try {
            step(host, left(select));
            assertEquals("trees", shown(select));
            host.tap(lockMenu.getChild(2));
            assertFalse(lockMenuUp(select)); // paid: the levels open
            Menu levelMenu = Host.field(select, "levelMenu");
            host.tap(levelMenu.getChild(1)); // easy
            PlayScene play = Host.waitFor(PlayScene.class);
            assertEquals("trees", play.getTheme().getKey());
            // A paid theme opens normal play, not try mode.
            assertFalse(play.getSettings().getTryMode());
        } finally {
            Purchases.clear();
        }
    }

    @Test
    public void aTryStaysWithItsTheme() {
        Purchases.clear();
        Host host = new Host();
        GameSelectScene select = openThemeChoice(host);
        step(host, right(select));
        host.tap(Host.<Menu>field(select, "lockMenu").getChild(2)); // try trees
        // Try was chosen on trees; moving to the free sky before picking a level must leave that
        // game out of try mode.
        step(host, left(select)); // back to the free sky
        host.tap(Host.<Menu>field(select, "levelMenu").getChild(1)); // easy
        assertFalse(Host.waitFor(PlayScene.class).getSettings().getTryMode());
    }
}
