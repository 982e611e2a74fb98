/*
 * Drives real games from panel records and checks how each panel kind acts on the player who lands
 * on it: holding, bouncing, tilting, braking, giving way, exploding, pushing, slowing, reversing
 * steering and hurting. Each case builds a fresh game and uses Games.landOn to run until the
 * player is on the named panel class. It then idles for fixed times and reads the player's body
 * velocity, position and health, and the panel's sprite frame. Positive vertical speed is upward.
 */
package com.torterel.down.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.torterel.down.Games;
import com.torterel.down.Host;
import com.torterel.down.Player;
import com.torterel.down.R;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.chipmunk.Body;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each panel landed on as in play: the player falls from the starting block onto it. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    /** A game whose player drops past a side block onto the named panel, centred under him. */
    private static PlayScene onto(String panel) {
        return Games.challenge("hard", "sky", "block,50;block,10;" + panel + ",50;block,50;block,10;block,10");
    }

    /**
     * Speeds are read straight from the player's physics body, not from his sprite.
     */
    private static float vx(Player p) {
        return p.getBody().getVelocityX();
    }

    private static float vy(Player p) {
        return p.getBody().getVelocityY();
    }

    @Test
    public void blockHoldsTrampolineBouncesSeesawTurnsAndSlowdownBarBrakes() {
        new Host();

        PlayScene s = onto("block");
        Player p = s.getPlayer();
        // Land sounds are counted only after 200 ms, so the later increase comes from landing on
        // the block under test.
        Host.idle(200);
        int landSounds = Games.played(R.raw.land_sound);
        Block block = Games.landOn(s, Block.class);
        Host.idle(500);
        assertSame(block, p.getCurrentRole().currentPanel());
        assertEquals(0, vy(p), 1);
        // The standing player's centre sits a fixed 35 (7 + 28) above the block body's centre,
        // within 1.
        assertEquals(block.getBody().getPositionY() + 7 + 28, p.getPositionY(), 1);
        assertTrue(Games.played(R.raw.land_sound) > landSounds);

        PlayScene s2 = onto("trampoline");
        Player p2 = s2.getPlayer();
        Trampoline trampoline = Games.landOn(s2, Trampoline.class);
        // The test takes the trampoline's top as 14 above its centre. The player's bottom, 28
        // below his centre, must rise more than 50 above that top within 500 ms.
        float top = trampoline.getBody().getPositionY() + 14;
        assertTrue("bounced up", vy(p2) > 300);
        assertTrue(Games.until(() -> p2.getPositionY() - 28 > top + 50, 500));

        // The record puts the starting block at 50 and the bar at 40, so the player comes down to
        // the right of the bar's centre.
        PlayScene s3 = Games.challenge("hard", "sky", "block,50;block,10;rotation,40;block,10");
        Player p3 = s3.getPlayer();
        RotationBar bar = Games.landOn(s3, RotationBar.class);
        Body b = bar.getBody();
        // The pivot is taken as 6 above the body's starting centre. A turn about it moves the
        // centre left while keeping it 6 away, and the next assertions check both.
        float x0 = b.getPositionX(), pivotX = x0, pivotY = b.getPositionY() + 6;
        Host.idle(400);
        assertTrue("the seesaw turned", b.getPositionX() < x0 - 2);
        assertEquals("about its pivot", 6, Math.hypot(b.getPositionX() - pivotX, b.getPositionY() - pivotY), 0.5);
        assertTrue("the player slid down its right side", p3.getPositionX() > 163);

        PlayScene s4 = onto("slowdown");
        Player p4 = s4.getPlayer();
        SlowDownBar slow = Games.landOn(s4, SlowDownBar.class);
        // The bar stops the fall to within 60 of zero speed. For the next 300 ms it keeps his
        // speed above -150.
        assertEquals("the fall stopped", 0, vy(p4), 60);
        Host.idle(300);
        assertTrue("and goes on braked", vy(p4) > -150);
        // The bar fades out completely within 600 ms. As a sensor, it then lets the player's top
        // drop below its centre within 2000 ms.
        assertTrue(Games.until(() -> slow.mAtlasSprite.getOpacity() == 0, 600));
        float barY = slow.getBody().getPositionY();
        assertTrue("a sensor: the player passes", Games.until(() -> p4.getPositionY() + 28 < barY, 2000));
    }

    @Test
    public void springBoardFallBlocksAndBombGiveWay() {
        new Host();

        PlayScene s = onto("fall");
        Player p = s.getPlayer();
        // The fall panel launches him like a spring, at more than 300 upward. Within 400 ms its
        // own body sinks more than 30 below where it started.
        FallPanel spring = Games.landOn(s, FallPanel.class);
        float y0 = spring.getBody().getPositionY();
        assertTrue("spring launch", vy(p) > 300);
        Host.idle(400);
        assertTrue("the board drops away", spring.getBody().getPositionY() < y0 - 30);
        Body board = spring.getBody(); // he catches the falling board: it is not added twice
        // Placing the player 60 above the sinking board, moving 300 faster downward, makes him
        // land on it again. The game must still be playing 100 ms later.
        p.getBody().setPosition(board.getPositionX(), board.getPositionY() + 60);
        p.getBody().setVelocity(0, board.getVelocityY() - 300);
        Host.idle(100);
        assertEquals(PlayScene.PLAYING, s.getState());

        PlayScene s2 = onto("fallblock");
        Player p2 = s2.getPlayer();
        FallBlockPanel steps = Games.landOn(s2, FallBlockPanel.class);
        // Copies the panel's private body list, read by reflection, so the five bodies tracked
        // stay fixed even if the field's list changes.
        List<Body> blocks = new ArrayList<>(Host.<List<Body>>field(steps, "bodys"));
        assertEquals(5, blocks.size());
        float[] ys = new float[5];
        for (int i = 0; i < 5; i++) {
            ys[i] = blocks.get(i).getPositionY();
        }
        // 120 ms is under the 0.2 s delay, so every block must still be at its recorded height,
        // within 0.01.
        Host.idle(120);
        for (int i = 0; i < 5; i++) {
            assertEquals("nothing drops before 0.2 s", ys[i], blocks.get(i).getPositionY(), 0.01);
        }
        Host.idle(300);
        for (int i = 0; i < 5; i++) {
            // Blocks whose centre is within 28 of the player's x count as under him. After 420 ms
            // in all, exactly those must have dropped more than 5.
            boolean underPlayer = Math.abs(blocks.get(i).getPositionX() - p2.getPositionX()) < 28;
            assertEquals("block " + i + " dropped", underPlayer, blocks.get(i).getPositionY() < ys[i] - 5);
        }
        Host.idle(800); // he lands on his falling block again: it falls on, added to the space once
        assertEquals(PlayScene.PLAYING, s2.getState());

        PlayScene s3 = onto("explosion");
        Player p3 = s3.getPlayer();
        ExplosionPanel bomb = Games.landOn(s3, ExplosionPanel.class);
        Host.idle(250);
        // The countdown frames go 3, 2, 1 at 250, 750 and 1250 ms after landing, and the player
        // stays still on the board throughout.
        assertTrue(Games.shows(bomb.mAtlasSprite, "objects2", "board_bomb3.png"));
        Host.idle(500);
        assertTrue(Games.shows(bomb.mAtlasSprite, "objects2", "board_bomb2.png"));
        Host.idle(500);
        assertTrue(Games.shows(bomb.mAtlasSprite, "objects2", "board_bomb1.png"));
        assertEquals("still standing in the countdown", 0, vy(p3), 1);
        assertTrue("the blast launches him", Games.until(() -> vy(p3) > 400, 400));
        // The block below is taken as 120 under the bomb. Within 4000 ms the player must be 60
        // below that, past it.
        float below = bomb.getBody().getPositionY() - 120;
        assertTrue("then he falls through the block below",
                Games.until(() -> p3.getPositionY() < below - 60, 4000));
    }

    @Test
    public void conveyorsPushSandSlowsAndWrongDirectionReversesSteering() {
        Host host = new Host();

        PlayScene s = onto("scrollleft");
        Player p = s.getPlayer();
        Games.landOn(s, ScrollingLeft.class);
        Host.idle(200);
        // A leftward conveyor sets the standing player's horizontal speed to -50 and carries him
        // more than 10 left in the next 300 ms. The rightward one gives +50.
        float x = p.getPositionX();
        assertEquals(-50, vx(p), 1);
        Host.idle(300);
        assertTrue(p.getPositionX() < x - 10);

        PlayScene s2 = onto("scrollright");
        Player p2 = s2.getPlayer();
        Games.landOn(s2, ScrollingRight.class);
        Host.idle(200);
        assertEquals(50, vx(p2), 1);

        PlayScene s3 = onto("sand");
        Player p3 = s3.getPlayer();
        Games.landOn(s3, SandPanel.class);
        Host.idle(300);
        // A touch at x 300 is to the player's right. On sand the steered speed is 100, half the
        // 200 given elsewhere.
        host.touch(MotionEvent.ACTION_DOWN, 300, 240);
        Host.idle(50);
        assertEquals("walks at half speed", 100, vx(p3), 1);
        host.touch(MotionEvent.ACTION_UP, 300, 240);

        PlayScene s4 = onto("wrongdirection");
        Player p4 = s4.getPlayer();
        Games.landOn(s4, WrongDirection.class);
        Host.idle(300);
        host.touch(MotionEvent.ACTION_DOWN, 300, 240);
        Host.idle(50);
        // The same touch gives -200 while he stands on the panel and +200 once he has left it, so
        // the reversal lasts only while he is on it.
        assertEquals("a finger on the right sends him left", -200, vx(p4), 1);
        assertTrue(Games.until(() -> !p4.getCurrentRole().isOnPanel(), 2000));
        assertEquals("off it, the same finger sends him right", 200, vx(p4), 1);
        host.touch(MotionEvent.ACTION_UP, 300, 240);
    }

    @Test
    public void elecShocksOnceThenIsDisabledAndNailHurtsWhileStoodOn() {
        new Host();

        PlayScene s = onto("elec");
        Player p = s.getPlayer();
        Electricity elec = Games.landOn(s, Electricity.class);
        // The shock brings health down to 4 within 500 ms and switches the sprite to the disabled
        // frame. Health is unchanged a second later, so it strikes only once.
        assertTrue(Games.until(() -> p.getHealth() == 4, 500));
        assertTrue(Games.shows(elec.mAtlasSprite, "objects2", "board_electronic_disable.png"));
        Host.idle(1000);
        assertEquals(4, p.getHealth());

        PlayScene s2 = Games.challenge("hard", "sky", "block,50;block,10;block,10;nail,50;block,10");
        Player p2 = s2.getPlayer();
        NailPanel nail = Games.landOn(s2, NailPanel.class);
        // The nail brings health to 5 at once and leaves it there for 1500 ms. It then takes one
        // more while he is still on the same panel.
        assertTrue(Games.until(() -> p2.getHealth() == 5, 500));
        Host.idle(1500);
        assertEquals(5, p2.getHealth());
        assertTrue("hurts again while he stays", Games.until(() -> p2.getHealth() == 4, 1000));
        assertSame(nail, p2.getCurrentRole().currentPanel());
    }
}
