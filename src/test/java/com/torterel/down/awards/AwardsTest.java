/*
 * Lays each kind of award on a chosen panel of a challenge game and checks what follows once the
 * player picks it up. The speed award turns the role into a faster skier, the speed-up doubles the
 * screen speed for about 15 s, and the power-up adds one health. The slide award starts a run of
 * alternating conveyors. The UFO, spider and WuKong awards appear only in their themes and keep
 * the player alive after he falls below the screen. The helper lay waits for the panel to exist,
 * shown counts how often isShow says yes, and inScene scans the scene's child nodes.
 */
package com.torterel.down.awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.torterel.down.Games;
import com.torterel.down.Host;
import com.torterel.down.Player;
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.panels.ScrollingLeft;
import com.torterel.down.panels.ScrollingRight;
import com.torterel.down.roles.Aircraft;
import com.torterel.down.roles.SkiiMan;
import com.torterel.down.roles.SpiderMan;
import com.torterel.down.roles.WuKong;
import com.torterel.down.scenes.PlayScene;
import com.torterel.down.utils.SpringNode;
import com.wiyun.engine.nodes.Node;
import com.wiyun.game.Purchases;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Awards laid on a panel as AwardManager lays them, and picked up by the player touching them. */
@RunWith(RobolectricTestRunner.class)
public class AwardsTest {

    /** The player drops onto the centred second block, then falls past the side ones. */
    private static final String SIDE_BLOCKS = "block,50;block,50;block,10;block,10;block,10;block,10;block,10";

    /** Lays the award on the index-th panel, as AwardManager does when a panel is made. */
    private static void lay(PlayScene s, int index, Award award) {
        // Waits up to 3 s until the panel list has more than index entries, so get(index) finds
        // the panel before the award is laid.
        PanelManager pm = s.getPanelManager();
        assertTrue(Games.until(() -> pm.getPanels().size() > index, 3000));
        s.getAwardManager().newAward(pm, pm.getPanels().get(index), award);
    }

    /**
     * Calls isShow tries times on the first panel and counts the true answers. The tests use 300
     * or 400 tries, and zero means the award never appeared in that many.
     */
    private static int shown(Award prototype, PanelManager pm, int tries) {
        int n = 0;
        for (int i = 0; i < tries; i++) {
            n += prototype.isShow(pm, pm.getPanels().get(0)) ? 1 : 0;
        }
        return n;
    }

    private static boolean inScene(PlayScene s, Class<?> cls) {
        // Reads the scene's private children list and reports whether any child is of the given
        // class.
        for (Node n : Host.<List<Node>>field(s, "children")) {
            if (cls.isInstance(n)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void speedSpeedUpAndPowerUpChangeRoleScreenSpeedAndHealth() {
        Host host = new Host();

        PlayScene s = Games.challenge("normal", "sky", SIDE_BLOCKS);
        Player p = s.getPlayer();
        lay(s, 1, new SpeedAward(p));
        assertTrue(Games.until(() -> p.getCurrentRole() instanceof SkiiMan, 8000));
        Host.idle(300);
        // A touch held at (300, 240) makes the skier run. After 50 ms his x velocity must be 250,
        // within 1.
        host.touch(MotionEvent.ACTION_DOWN, 300, 240);
        Host.idle(50);
        assertEquals("the skier runs faster", 250, p.getBody().getVelocityX(), 1);
        host.touch(MotionEvent.ACTION_UP, 300, 240);

        PlayScene s2 = Games.challenge("normal", "sky", Games.blocks(40));
        lay(s2, 0, new SpeedUpAward(s2.getPlayer()));
        // The speed factor must reach 2 within 200 ms of laying the award on panel 0.
        assertTrue(Games.until(() -> s2.getScreenSpeedFactor() == 2, 200));
        float offset = s2.getOffset();
        Host.idle(1000);
        // At factor 2 the offset grows by 140 in one second, within 4, which is 70 a second at the
        // normal rate.
        assertEquals("the screen scrolls twice as fast", offset + 140, s2.getOffset(), 4);
        // After 1 s plus 13 s the factor is still 2, and it must fall back to 1 within another 1.5
        // s, so the effect ends near 15 s.
        Host.idle(13000);
        assertEquals(2, s2.getScreenSpeedFactor());
        assertTrue("for 15 s", Games.until(() -> s2.getScreenSpeedFactor() == 1, 1500));

        // The electric panel comes before the power-up, so health first drops to 4 there and then
        // rises to 5 from the award on panel 2.
        PlayScene s3 = Games.challenge("normal", "sky", "block,50;elec,50;block,50;block,50");
        Player p3 = s3.getPlayer();
        lay(s3, 2, new PowerUpAward(p3));
        assertTrue(Games.until(() -> p3.getHealth() == 4, 8000));
        assertTrue("+1 health", Games.until(() -> p3.getHealth() == 5, 4000));
    }

    /** Lays the slide award on the first panel and checks the run of conveyors that follows it. */
    private static void slideStartsAConveyorRun(PlayScene s, SlideAward slide) {
        PanelManager pm = s.getPanelManager();
        lay(s, 0, slide);
        List<Panel> made = new ArrayList<>();
        // Collects each panel the first time it is seen below y -50, in that order. It stops at
        // six panels or when play stops.
        Games.until(() -> {
            for (Panel panel : pm.getPanels()) {
                if (!made.contains(panel) && panel.getBody().getPositionY() < -50) {
                    made.add(panel);
                }
            }
            return made.size() >= 6 || s.getState() != PlayScene.PLAYING;
        }, 20000);
        // At least four conveyors must follow.
        assertTrue(made.size() >= 4);
        for (int i = 0; i < made.size(); i++) {
            Panel panel = made.get(i);
            // Even places must be ScrollingRight at x 134 and odd places ScrollingLeft at x 186,
            // within 0.5.
            assertEquals(i % 2 == 0 ? ScrollingRight.class : ScrollingLeft.class, panel.getClass());
            assertEquals(i % 2 == 0 ? 134 : 186, panel.getBody().getPositionX(), 0.5);
        }
    }

    @Test
    public void slideAwardAfterFloor80StartsARunOfConveyorsInEachGame() throws Exception {
        new Host();
        PlayScene s = Games.challenge("normal", "sky", "block,50");
        Player p = s.getPlayer();
        PanelManager pm = s.getPanelManager();
        SlideAward slide = new SlideAward(p);
        // At the starting floor count, the slide award never shows in 300 tries.
        assertEquals(0, shown(slide, pm, 300));
        Field floors = PlayScene.class.getDeclaredField("mFloors");
        floors.setAccessible(true);
        // The private mFloors is set to 81 by reflection, and the award then shows at least once
        // in 400 tries. It is set back to 1 so the run checked next starts from the laid award.
        floors.setInt(s, 81);
        assertTrue(shown(slide, pm, 400) > 0);
        floors.setInt(s, 1);
        slideStartsAConveyorRun(s, slide);

        PlayScene s2 = Games.challenge("normal", "sky", "block,50");
        // A second, fresh game must start the same run, which is what "in each game" means here.
        slideStartsAConveyorRun(s2, new SlideAward(s2.getPlayer()));
    }

    @Test
    public void ufoSpiderAndWukongComeInTheirThemesAndOutliveAFallOffTheScreen() {
        Host host = new Host();
        // Both themes are paid so the space and trees games can start.
        Purchases.pay("com.torterel.jump.space");
        Purchases.pay("com.torterel.jump.trees");
        try {
            PlayScene s = Games.challenge("normal", "space", SIDE_BLOCKS);
            Player p = s.getPlayer();
            PanelManager pm = s.getPanelManager();
            // In space, the UFO can appear, while the spider and WuKong never show in 400 tries.
            assertTrue(shown(new UFOAward(p), pm, 400) > 0);
            assertEquals(0, shown(new SpiderAward(p), pm, 400));
            assertEquals(0, shown(new WuKongAward(p), pm, 400));
            lay(s, 1, new UFOAward(p));
            assertTrue(Games.until(() -> p.getCurrentRole() instanceof Aircraft, 8000));
            // Once off its panel, the aircraft descends at 80 a second, within 1.
            assertTrue("flies down slowly once off its panel", Games.until(() ->
                    !p.getCurrentRole().isOnPanel() && Math.abs(p.getBody().getVelocityY() + 80) < 1, 8000));

            PlayScene s2 = Games.challenge("normal", "trees", SIDE_BLOCKS + ";block,10;block,10;block,10;block,10");
            Player p2 = s2.getPlayer();
            PanelManager pm2 = s2.getPanelManager();
            lay(s2, 1, new SpiderAward(p2));
            assertTrue(Games.until(() -> p2.getCurrentRole() instanceof SpiderMan, 8000));
            // Changing the role again with a 60 s spell keeps the spider long enough to hang a
            // second line.
            p2.changeRole("spider", 60f); // a longer spell than the award's, for the second line
            // A SpringNode among the scene's children is taken as the line he hangs on.
            assertTrue(Games.until(() -> inScene(s2, SpringNode.class), 8000));
            Host.idle(1000);
            assertEquals("hangs on the line instead of dying", PlayScene.PLAYING, s2.getState());
            assertEquals(6, p2.getHealth());
            Object hung = Host.field(p2.getCurrentRole(), "panelBody");
            // Finds the panel whose body is the one the spider hangs from.
            Panel first = pm2.getPanels().stream().filter(x -> x.getBody() == hung).findFirst().get();
            // Waits until that panel has scrolled above screen y 300 before touching, so the check
            // after the release is made there.
            assertTrue(Games.until(() -> first.getBody().getPositionY() + s2.getOffset() > 300, 8000));
            host.touch(MotionEvent.ACTION_DOWN, 300, 240);
            Host.idle(20);
            assertFalse("a touch lets go of the line", inScene(s2, SpringNode.class));
            assertTrue("past the side blocks he hangs again", Games.until(() -> {
                // The move touch is repeated on each poll, so a touch arriving during the stun
                // after a landing does not block the second hang.
                host.touch(MotionEvent.ACTION_MOVE, 300, 240); // after the stun of a landing
                return inScene(s2, SpringNode.class);
            }, 8000));
            host.touch(MotionEvent.ACTION_UP, 300, 240);
            // When the first panel is removed, the line in the scene must remain, since it now
            // hangs from a later panel.
            assertTrue(Games.until(() -> !pm2.getPanels().contains(first), 8000));
            assertTrue("the old panel going leaves the new line", inScene(s2, SpringNode.class));

            PlayScene s3 = Games.challenge("normal", "sky", SIDE_BLOCKS);
            Player p3 = s3.getPlayer();
            lay(s3, 1, new WuKongAward(p3));
            assertTrue(Games.until(() -> p3.getCurrentRole() instanceof WuKong, 8000));
            // Waits until the player is below the screen bottom, his y plus the offset under 0.
            assertTrue(Games.until(() -> p3.getPositionY() + s3.getOffset() < 0, 8000));
            Host.idle(100);
            assertNotNull("a cloud", Host.field(p3.getCurrentRole(), "cloud"));
            // The cloud lifts him at 80 a second, within 1. After another second play goes on and
            // he is above screen y 50.
            assertEquals("carries him up", 80, p3.getBody().getVelocityY(), 1);
            Host.idle(1000);
            assertEquals(PlayScene.PLAYING, s3.getState());
            assertTrue(p3.getPositionY() + s3.getOffset() > 50);
            // The cloud must be gone within 5 s.
            assertTrue(Games.until(() -> Host.field(p3.getCurrentRole(), "cloud") == null, 5000));
        } finally {
            Purchases.clear();
        }
    }
}
