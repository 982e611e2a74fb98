/*
 * Checks how a challenge received through the WiGame client starts a game. A valid blob opens a
 * PlayScene whose panels replay the sent record, and the game's end is judged against the
 * challenger's score, with the verdict and the game's own record sent back. Malformed blobs and
 * unbought or unknown skins must leave the main menu running, and an unbought skin turns into one
 * purchase request. The helpers wait in play time by idling the main looper in 50 ms steps.
 */
package com.torterel.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torterel.down.panels.NailPanel;
import com.torterel.down.panels.Trampoline;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.game.Purchases;
import com.wiyun.game.WiGame;
import com.wiyun.game.model.ChallengeRequest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /**
     * Builds the challenge JSON from its three variable fields; data is the panel record, and
     * skinName is always x.
     */
    public static String blob(String data, String mode, String skin) {
        return "{\"version\":\"1.0\",\"data\":\"" + data + "\",\"mode\":\"" + mode + "\",\"skin\":\"" + skin
                + "\",\"skinName\":\"x\"}";
    }

    static void send(int score, String ctuId, String blob) {
        WiGame.receiveChallenge(new ChallengeRequest(score, ctuId, blob.getBytes()));
    }

    /** Hands Main's WiGame client a challenge and waits for the game it starts. */
    public static PlayScene receive(int score, String ctuId, String blob) {
        Node before = Host.layer();
        send(score, ctuId, blob);
        // Up to 100 idles of 50 ms, which is 5 s of play time. The layer must both change and be a
        // PlayScene, because when a challenge replaces a running game the old layer is a PlayScene
        // too.
        for (int i = 0; i < 100 && (Host.layer() == before || !(Host.layer() instanceof PlayScene)); i++) {
            Host.idle(50);
        }
        assertTrue("no new game", Host.layer() != before);
        return Host.waitFor(PlayScene.class);
    }

    /** Plays until the floors reach n. */
    static void reach(PlayScene ps, int floors) {
        // At most 6000 frames of 50 ms (300 s of play time), then the floor count must match
        // exactly, so overshooting fails as well.
        for (int i = 0; i < 6000 && ps.getFloors() < floors; i++) {
            Host.idle(50);
        }
        assertEquals(floors, ps.getFloors());
    }

    /** Ends the game as falling off the screen does, and lets the result drop in. */
    static void end(PlayScene ps) {
        ps.getPlayer().dead();
        Host.idle(2200);
    }

    static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void aReceivedChallengeReplaysTheRecordAndIsJudged() {
        new Host();
        PlayScene ps = receive(2, "ctu-fail", blob("block,50;trampoline,30;nail,70;block,50", "normal", "sky"));
        assertTrue(ps.getSettings().isChallenging());
        Host.idle(3500);
        assertEquals(Trampoline.class, ps.getPanelManager().getPanels().get(1).getClass());
        // The record's percentage sets the x position: 30 percent of 320 gives the 96 asserted
        // here, within half a unit.
        assertEquals(96, ps.getPanelManager().getPanels().get(1).getBody().getPositionX(), 0.5f);
        assertEquals(NailPanel.class, ps.getPanelManager().getPanels().get(2).getClass());
        assertTrue(ps.getPanelManager().getPanelRecord().startsWith("block,50;trampoline,30;nail,70"));

        // floor 1 against 2, 1 and 0: fail, tie, win, each result sent with the signed difference
        String[] names = { "mFail", "mTie", "mWin" };
        // Worked cases with our floor 1: against 2 the result is -1 and mFail shows, against 1 it
        // is 0 and mTie shows, against 0 it is 1 and mWin shows, so the visible sprite is names[2
        // - competitor].
        for (int competitor = 2; competitor >= 0; competitor--) {
            // The first round reuses the game started above; each later round starts from a fresh
            // challenge of five blocks.
            if (competitor < 2) {
                ps = receive(competitor, "ctu-" + competitor, blob(Games.blocks(5), "easy", "sky"));
            }
            reach(ps, 1);
            end(ps);
            for (int i = 0; i < 3; i++) {
                Sprite s = Host.field(ps.getResultLayer(), names[i]);
                assertEquals(names[i], i == 2 - competitor, s.isVisible());
            }
            WiGame.Record r = last(WiGame.getChallengeResults());
            assertEquals(competitor == 2 ? "ctu-fail" : "ctu-" + competitor, r.ctuId);
            assertEquals(1 - competitor, r.result);
            assertEquals(1, r.score);
            // The blob sent back is this game's own panel record, not the record it received.
            assertEquals(ps.getPanelManager().getPanelRecord(), new String(r.blob));
        }
    }

    @Test
    public void badChallengesStartNothingOrFallBackToHard() {
        new Host();
        Node menu = Host.layer();
        int asked = WiGame.getPurchaseRequests().size();
        try {
            // None of these five may start a game; only the unbought skin leaves a trace, as a
            // purchase request.
            send(3, "c1", "{\"version\":\"1.0\",\"mode\":\"easy\",\"skin\":\"sky\"}"); // no record
            send(3, "", blob(Games.blocks(5), "easy", "sky")); // no ctu id
            send(3, "c0", "{\"version\":\"1.0\",\"data\":\"block,50\",\"mode\":\"easy\"}"); // no skin
            send(3, "c2", blob(Games.blocks(5), "easy", "ocean")); // skin not bought
            Purchases.pay("com.torterel.jump.mars");
            send(3, "c3", blob(Games.blocks(5), "easy", "mars")); // bought, but no such theme
            Host.idle(1000);
            assertSame(menu, Host.layer());
            List<String> requests = WiGame.getPurchaseRequests();
            // Only requests added during this test count, so the list is sliced from the size
            // taken before the sends.
            assertEquals(Arrays.asList("com.torterel.jump.ocean"), requests.subList(asked, requests.size()));

            // a bought skin plays in its theme; an unknown mode plays hard; skinName may be left out
            Purchases.pay("com.torterel.jump.ocean");
            PlayScene ps = receive(3, "c4", "{\"version\":\"1.0\",\"data\":\"block,50\",\"mode\":\"insane\",\"skin\":\"ocean\"}");
            assertEquals("ocean", ps.getTheme().getName());
            assertEquals(GameSettings.LEVEL_HARD, ps.getSettings().getLevel());
            assertFalse(ps.getSettings().getTryMode());
        } finally {
            // Purchases are held statically, so they are cleared to let later tests start with no
            // skin bought.
            Purchases.clear();
        }
    }
}
