/*
 * Plays whole games to check scrolling, spawning, floors, healing, top electricity, loss and touch
 * steering. The first test starts a hard game by tapping through the main and level menus. The
 * others start challenge games from records and read the scene's private sprites and labels
 * through Host.field. Screen heights are compared as body y plus the scene's scroll offset.
 */
package com.torterel.down.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.torterel.down.GameSettings;
import com.torterel.down.Games;
import com.torterel.down.Host;
import com.torterel.down.Player;
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.Sprite;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void hardLevelButtonStartsAGameWhoseWorldScrollsOverPanelsSpawnedBelow() {
        Host host = new Host();
        // The first main-menu item leads to level selection, whose fourth item starts a hard game.
        host.tap(Host.<Menu>field(Host.layer(), "mMainmenu").getChild(0));
        GameSelectScene select = Host.waitFor(GameSelectScene.class);
        Host.idle(1000);
        host.tap(Host.<Menu>field(select, "levelMenu").getChild(3));
        PlayScene s = Host.waitFor(PlayScene.class);
        assertEquals(GameSettings.LEVEL_HARD, s.getSettings().getLevel());
        assertEquals("sky", s.getTheme().getName());
        assertEquals(PlayScene.PLAYING, s.getState());

        Host.idle(100);
        float offset = s.getOffset();
        Set<Panel> seen = new HashSet<>(s.getPanelManager().getPanels());
        // 200 frames of 16 ms make 3.2 s. Each panel first seen in that time must be below the
        // screen, with its screen y under 0.
        for (int i = 0; i < 200; i++) {
            Host.idle(16);
            for (Panel panel : s.getPanelManager().getPanels()) {
                if (seen.add(panel)) {
                    assertTrue("spawned below the screen", panel.getBody().getPositionY() + s.getOffset() < 0);
                }
            }
        }
        // At 70 dp a second, 3.2 s raises the offset by 224, within 3.
        assertEquals("scrolls up 70 dp a second", offset + 70 * 3.2f, s.getOffset(), 3);
        assertTrue(seen.size() >= 3);
    }

    @Test
    public void floorsEveryFourPanelsHealEveryFourthFloorAndTopElectricityComesAtFloor10OnHard() {
        new Host();
        PlayScene s = Games.challenge("hard", "sky", "block,50;elec,50;" + Games.blocks(60));
        Player p = s.getPlayer();
        Sprite topElec = Host.field(s, "mTopElec");
        Label floorsLabel = Host.field(s, "mFloorsLabel");
        Sprite pad = Host.field(s, "mPowerPad");
        // The elec panel, second in the record, brings health to 4, and the power pad shows
        // power_4.
        assertTrue(Games.until(() -> p.getHealth() == 4, 8000));
        Host.idle(50);
        assertTrue(Games.shows(pad, "objects2", "power_4.png"));

        // Standing on each block until the scrolling brings him to the top, the player drops
        // through it onto the next one, one panel height lower.
        float lowest = 0;
        int floors = 1;
        while (floors < 10) {
            Host.idle(16);
            lowest = Math.min(lowest, p.getPositionY());
            // With panel height h, reaching -4h starts floor 2 and reaching -8h starts floor 3.
            assertEquals("a floor every four panel heights",
                    (int) (-lowest / (4 * PanelManager.PANEL_HEIGHT)) + 1, s.getFloors());
            assertEquals("" + s.getFloors(), floorsLabel.getText());
            assertFalse(topElec.isVisible());
            if (s.getFloors() != floors) {
                floors = s.getFloors();
                // Health rises by one on every fourth floor: 4 on floors 1 to 3, 5 on floors 4 to
                // 7 and 6 from floor 8.
                assertEquals(floors < 4 ? 4 : floors < 8 ? 5 : 6, p.getHealth());
            }
        }
        assertTrue(Games.shows(pad, "objects2", "power_6.png"));
        assertTrue(Games.until(topElec::isVisible, 2000));

        // Once shown at floor 10, the top electricity shocks him back to 4 and keeps on until
        // health is 0. The state is then LOSS, with the result layer attached to the scene.
        assertTrue("shocked at the top", Games.until(() -> p.getHealth() == 4, 4000));
        assertTrue(Games.until(() -> p.getHealth() == 0, 8000));
        assertEquals(PlayScene.LOSS, s.getState());
        assertSame(s, s.getResultLayer().getParent());
        PanelManager pm = s.getPanelManager();
        // More than 40 panels have spawned but fewer than 8 remain, and every remaining panel's
        // screen y is below 470 plus one panel height.
        assertTrue(pm.getPanelCount() > 40 && pm.getPanels().size() < 8);
        for (Panel panel : pm.getPanels()) {
            assertTrue("dropped above", panel.getBody().getPositionY() + s.getOffset() < 470 + PanelManager.PANEL_HEIGHT);
        }
    }

    @Test
    public void touchSteersTowardTheFingerAndFallingBelowTheScreenEndsTheGame() {
        Host host = new Host();
        PlayScene s = Games.challenge("normal", "sky", "block,50;block,10;block,10;block,10;block,10");
        Player p = s.getPlayer();
        Host.idle(300);

        // A touch at x 200 steers him at 200 until he reaches the finger's x, where his speed
        // drops to 0. Moving the finger to 130 reverses this at -200.
        host.touch(MotionEvent.ACTION_DOWN, 200, 240);
        Host.idle(50);
        assertEquals(200, p.getBody().getVelocityX(), 1);
        assertTrue(Games.until(() -> p.getBody().getVelocityX() == 0, 1000));
        assertEquals(200, p.getPositionX(), 10);

        host.touch(MotionEvent.ACTION_MOVE, 130, 240);
        Host.idle(50);
        assertEquals(-200, p.getBody().getVelocityX(), 1);
        assertTrue(Games.until(() -> p.getBody().getVelocityX() == 0, 1000));
        assertEquals(130, p.getPositionX(), 10);
        host.touch(MotionEvent.ACTION_UP, 130, 240);
        assertEquals(PlayScene.PLAYING, s.getState());

        // Falling below the screen bottom ends the game within 500 ms, with health at 0.
        assertTrue(Games.until(() -> p.getPositionY() + s.getOffset() < 0, 8000));
        assertTrue(Games.until(() -> s.getState() == PlayScene.LOSS, 500));
        assertEquals(0, p.getHealth());
        assertSame(s, s.getResultLayer().getParent());
    }
}
