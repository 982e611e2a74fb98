/*
 * Checks the player's roles in running games. A timed role swap shows a transition, changes the
 * player's size, blinks before it ends and falls back to the cow. A same-size swap while standing
 * never lifts the player past the top edge. Each role meets exploding and nail panels its own way:
 * a stun, remarks in a talk bubble, a blast and damage. The helpers find scene children, bubble
 * labels and blink actions by reading engine fields through Host.field.
 */
package com.torterel.down.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torterel.down.Games;
import com.torterel.down.Host;
import com.torterel.down.Player;
import com.torterel.down.R;
import com.torterel.down.panels.Block;
import com.torterel.down.panels.ExplosionPanel;
import com.torterel.down.panels.NailPanel;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Blink;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RolesTest {

    /** The scene's sprite showing the frame, or null. */
    private static Sprite spriteShowing(PlayScene s, String atlas, String frame) {
        // Reads the scene's child list by reflection and returns the first sprite whose current
        // frame is the named one.
        for (Node n : Host.<List<Node>>field(s, "children")) {
            if (n instanceof Sprite && Games.shows((Sprite) n, atlas, frame)) {
                return (Sprite) n;
            }
        }
        return null;
    }

    /** The talk bubble saying the string resource's remark, or null. */
    private static Label saying(PlayScene s, int remarkId) {
        String remark = Director.getInstance().getContext().getString(remarkId);
        for (Node n : Host.<List<Node>>field(s, "children")) {
            // Each child's own children are read before the type check. A sprite whose first child
            // is a label with the remark's text counts as the bubble. The label is returned, so
            // its parent gives the bubble.
            List<Node> inner = Host.field(n, "children");
            if (n instanceof Sprite && !inner.isEmpty() && inner.get(0) instanceof Label
                    && remark.equals(((Label) inner.get(0)).getText())) {
                return (Label) inner.get(0);
            }
        }
        return null;
    }

    private static boolean blinking(Player p) {
        // Blinking is detected as a Blink action among those running on the player's sprite.
        for (Action a : Host.<List<Action>>field(p.getSprite(), "actions")) {
            if (a instanceof Blink) {
                return true;
            }
        }
        return false;
    }

    /** Runs frames until the player falls from the starting block, then swaps its role. */
    private static void becomeWhileFalling(PlayScene s, String role) {
        Player p = s.getPlayer();
        // Waits up to 8000 ms for the player to be off every panel and falling faster than 100
        // downward, so the 60-long role starts in the air.
        assertTrue(Games.until(() -> !p.getCurrentRole().isOnPanel() && p.getBody().getVelocityY() < -100, 8000));
        p.changeRole(role, 60f);
    }

    @Test
    public void timedRoleSwapRunsTheTransitionThenBlinksAndRevertsToTheCow() {
        new Host();
        PlayScene s = Games.challenge("normal", "sky", Games.blocks(20));
        Player p = s.getPlayer();
        Host.idle(300);

        // The skii swap lasts 15. The transition sprite first shows tran3, and within 50 ms the
        // role has changed and the player is 64 wide, against 40 for the cow.
        p.changeRole("skii", 15f);
        Sprite tran = spriteShowing(s, "objects", "tran3.png");
        assertNotNull("the transition shows", tran);
        Host.idle(50);
        assertTrue(p.getCurrentRole() instanceof SkiiMan);
        assertEquals(64, p.getWidth());
        Host.idle(150);
        // Either later frame is accepted, since 150 ms may end on either one.
        assertTrue("and animates", Games.shows(tran, "objects", "tran4.png") || Games.shows(tran, "objects", "tran5.png"));
        Host.idle(300);
        assertNull("then goes", spriteShowing(s, "objects", "tran6.png"));

        // 9800 ms after the swap, no blink has begun. It must start within 500 ms more and hide
        // the sprite at some frame, while the role is still skii.
        Host.idle(9300);
        assertFalse(blinking(p));
        assertTrue("blinks in its last 2 s", Games.until(() -> blinking(p), 500));
        assertTrue(Games.until(() -> !p.getSprite().isVisible(), 500));
        assertTrue(p.getCurrentRole() instanceof SkiiMan);
        // When the time runs out, the role becomes exactly Cow within 2300 ms. Blinking stops, the
        // sprite shows and the width is back to 40.
        assertTrue("back to the cow", Games.until(() -> p.getCurrentRole().getClass() == Cow.class, 2300));
        assertFalse(blinking(p));
        assertTrue(p.getSprite().isVisible());
        assertEquals(40, p.getWidth());

        p.changeRole("skii", 5f); // blinks at once
        assertTrue(Games.until(() -> !p.getSprite().isVisible(), 500));
        // Swapping mid-blink, while the sprite is hidden, must end the blink and show the sprite
        // again.
        p.changeRole("wukong", 60f); // another role picked up mid-blink
        assertFalse(blinking(p));
        assertTrue("shown again", p.getSprite().isVisible());
    }

    @Test
    public void aSameSizeSwapWhileStandingStillDropsThroughAtTheTop() {
        new Host();
        PlayScene s = Games.challenge("normal", "sky", Games.blocks(20));
        Player p = s.getPlayer();
        Host.idle(300);
        p.changeRole("wukong", 60f);
        Host.idle(50);
        assertTrue(p.getCurrentRole() instanceof WuKong);
        float[] top = {0};
        // The check always returns false, so it runs the full 8000 ms while recording the highest
        // on-screen y, that is, position plus the scene's scroll offset.
        Games.until(() -> {
            top[0] = Math.max(top[0], p.getPositionY() + s.getOffset());
            return false;
        }, 8000);
        assertTrue("highest " + top[0], top[0] < 470 + 28);
    }

    @Test
    public void eachRoleActsOnPanelsWithItsOwnActorsAndTalksItsRemark() {
        new Host();

        PlayScene s = Games.challenge("normal", "sky", "block,50;block,10;block,50;block,10");
        Player p = s.getPlayer();
        Games.landOn(s, Block.class);
        // Landing after the fall past the side block leaves the cow frozen on the floor frame,
        // which clears within 300 ms.
        assertTrue("a long fall stuns the cow", p.getCurrentRole().isFreeze());
        assertTrue(Games.shows(p.getSprite(), s.getTheme().getSkinName(), "player_floor.png"));
        Host.idle(300);
        assertFalse(p.getCurrentRole().isFreeze());

        PlayScene s2 = Games.challenge("normal", "sky", "block,50;block,10;explosion,50;block,10");
        Player p2 = s2.getPlayer();
        Games.landOn(s2, ExplosionPanel.class);
        assertTrue(Games.until(() -> saying(s2, R.string.talk_msg_2) != null, 2000));
        Label said = saying(s2, R.string.talk_msg_2);
        assertTrue(Games.shows(p2.getSprite(), "objects", "player_bomb.png"));
        Node bubble = said.getParent();
        // Measures the bubble's height above the player on screen. The gap must be unchanged 300
        // ms later and equal the bubble's own height, and the bubble goes within 1500 ms.
        float above = bubble.getPositionY() - (p2.getPositionY() + s2.getOffset());
        Host.idle(300);
        assertEquals("the bubble follows the player", above,
                bubble.getPositionY() - (p2.getPositionY() + s2.getOffset()), 1);
        assertEquals(bubble.getHeight(), above, 1);
        assertTrue(Games.until(() -> saying(s2, R.string.talk_msg_2) == null, 1500));

        PlayScene s3 = Games.challenge("normal", "sky", "block,50;block,10;explosion,50;block,10");
        Player p3 = s3.getPlayer();
        becomeWhileFalling(s3, "wukong");
        Games.landOn(s3, ExplosionPanel.class);
        float[] top = {0};
        // Tracks the highest vertical speed until wukong falls below -50. A top near 0 means the
        // blast never launched him.
        assertTrue("the blast drops wukong through the board", Games.until(() -> {
            top[0] = Math.max(top[0], p3.getBody().getVelocityY());
            return p3.getBody().getVelocityY() < -50;
        }, 2500));
        assertEquals("unlaunched", 0, top[0], 1);
        // After the blast the game's fireFloors counter reads 1 and health is still 6.
        assertEquals(1, (int) Host.field(s3.getWigameObj(), "fireFloors"));
        assertEquals(6, p3.getHealth());

        PlayScene s4 = Games.challenge("normal", "sky", "block,50;block,10;nail,50;block,10");
        Player p4 = s4.getPlayer();
        becomeWhileFalling(s4, "ufo");
        Games.landOn(s4, NailPanel.class);
        // The ufo gives remark 8 on the nails, and 500 ms later its health is still 6.
        assertTrue(Games.until(() -> saying(s4, R.string.talk_msg_8) != null, 500));
        Host.idle(500);
        assertEquals("nails do not hurt the ufo", 6, p4.getHealth());
    }
}
