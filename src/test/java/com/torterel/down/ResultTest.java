/*
 * Checks the layer shown when a game ends. It covers the layer's drop-in, the digit sprites of the
 * score and its buttons for high scores, sending a challenge, playing again and the main menu. It
 * also checks that try again keeps try mode and spends a try, and that a received challenge
 * records a score only past five floors. The helper digit reads a result sprite's atlas frame. The
 * helper next waits for a fresh PlayScene, select opens game selection from the main menu, and
 * sizes counts the records on the three leaderboards. WiGame's recorded screens, challenges and
 * scores are read back after each tap.
 */
package com.torterel.down;

import static com.torterel.down.ChallengeTest.blob;
import static com.torterel.down.Games.blocks;
import static com.torterel.down.ChallengeTest.end;
import static com.torterel.down.ChallengeTest.last;
import static com.torterel.down.ChallengeTest.reach;
import static com.torterel.down.ChallengeTest.receive;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torterel.down.scenes.GameSelectScene;
import com.torterel.down.scenes.MainMenuScene;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.theme.Theme;
import com.wiyun.engine.utils.ZwoptexManager;
import com.wiyun.game.WiGame;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * The order is easy, normal, hard, so BOARDS[level] pairs with modes[level] and with the level
     * index the third test counts.
     */
    private static final String[] BOARDS = { Main.EASY_LEADERBOARD_ID, Main.NOMRAL_LEADERBOARD_ID,
            Main.HARD_LEADERBOARD_ID };

    private static Menu menu(Node owner, String field) {
        return Host.field(owner, field);
    }

    /** The digit a result sprite shows, told by its atlas frame. */
    private static int digit(Sprite s) {
        // Only the x origin of the texture rect is compared with each frame result_0 to result_9
        // in atlas objects2. The method returns -1 when none matches, which fails any digit
        // assert.
        for (int d = 0; d < 10; d++) {
            if (ZwoptexManager.getFrameRect("objects2", "result_" + d + ".png").origin.x == s.getTextureRect().origin.x) {
                return d;
            }
        }
        return -1;
    }

    private static PlayScene next(PlayScene old) {
        // The loop polls in 50 ms idles, at most 100 times, until the running layer is a PlayScene
        // other than old. If it runs out while old still stands, assertNotSame fails.
        for (int i = 0; i < 100 && (Host.layer() == old || !(Host.layer() instanceof PlayScene)); i++) {
            Host.idle(50);
        }
        assertNotSame(old, Host.layer());
        return Host.waitFor(PlayScene.class);
    }

    private static GameSelectScene select(Host host) {
        // Child 0 of the main menu is Start. The 600 ms idle lets the push-in end before the
        // caller taps the selection scene.
        host.tap(menu(Host.layer(), "mMainmenu").getChild(0));
        GameSelectScene select = Host.waitFor(GameSelectScene.class);
        Host.idle(600);
        return select;
    }

    @Test
    public void gameOverDropsTheResultAndItsButtonsWork() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is switched for this test only, and the finally block restores it so
        // later tests see the runner's locale.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            Host host = new Host();
            host.tap(menu(select(host), "levelMenu").getChild(1)); // easy, sky
            PlayScene ps = Host.waitFor(PlayScene.class);
            Host.idle(1000);
            // Calling dead on the player ends the game at once, without playing it out.
            ps.getPlayer().dead();
            Node result = ps.getResultLayer();
            assertSame(ps, result.getParent());
            // The layer drops in over time: 300 ms after the loss it lies between 0 and the window
            // height, and 1900 ms later it rests at y 0.
            Host.idle(300);
            assertTrue(result.getPositionY() > 0 && result.getPositionY() < ps.getWinSize().height);
            Host.idle(1900);
            assertEquals(0, result.getPositionY(), 0.01f);
            Sprite[] digits = Host.field(result, "numSprites");
            // The score here is 1, so a single sprite shows it, with the score label to its right.
            assertEquals(1, digits.length);
            assertEquals(1, digit(digits[0]));
            Sprite label = Host.field(result, "scoreLabelEnd");
            assertTrue(label.getPositionX() > digits[0].getPositionX());

            Menu buttons = menu(result, "menu");
            host.tap(buttons.getChild(1)); // high scores
            assertEquals("leaderboard " + Main.EASY_LEADERBOARD_ID, last(WiGame.getOpenedScreens()));
            host.tap(buttons.getChild(2)); // send challenge
            WiGame.Record sent = last(WiGame.getSentChallenges());
            assertEquals(Main.CHALLENGE_DEFINTION_ID, sent.id);
            assertEquals(Main.EASY_LEADERBOARD_ID, sent.leaderboardId);
            assertEquals(1, sent.score);
            // The challenge blob is UTF-8 JSON whose data field equals the game's panel record,
            // alongside version, mode, skin and skinName.
            JSONObject json = new JSONObject(new String(sent.blob, "UTF-8"));
            assertEquals("1.0", json.getString("version"));
            assertEquals(ps.getPanelManager().getPanelRecord(), json.getString("data"));
            assertEquals("easy", json.getString("mode"));
            assertEquals("sky", json.getString("skin"));
            assertEquals(ps.getTheme().getDisplayName(), json.getString("skinName"));

            host.tap(buttons.getChild(0)); // play again
            PlayScene again = next(ps);
            // Play again starts a new PlayScene at the same easy level.
            assertEquals(GameSettings.LEVEL_EASY, again.getSettings().getLevel());
            Host.idle(1000);
            end(again);
            // On the result layer of a normal game, child 0 is play again and child 3 is the main
            // menu.
            host.tap(menu(again.getResultLayer(), "menu").getChild(3)); // main menu
            Host.waitFor(MainMenuScene.class);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tryAgainReplaysALockedThemeWhileTriesLast() {
        Host host = new Host();
        GameSelectScene select = select(host);
        host.tap(menu(select, "levelMenu").getChild(0)); // more levels: a locked theme
        Host.idle(1200);
        host.tap(menu(select, "lockMenu").getChild(2)); // try
        host.tap(menu(select, "levelMenu").getChild(1));
        PlayScene ps = Host.waitFor(PlayScene.class);
        Theme theme = ps.getTheme();
        // Tries are read after the tried game has started, so the expected drop of one belongs to
        // the replay alone.
        int tries = GameSettings.getTryTimesOfTheme(theme);
        Host.idle(1000);
        end(ps);
        host.tap(menu(ps.getResultLayer(), "menu").getChild(0)); // try again
        PlayScene again = next(ps);
        assertSame(theme, again.getTheme());
        assertTrue(again.getSettings().getTryMode());
        // One try is spent by the replay that try again started.
        assertEquals(tries - 1, GameSettings.getTryTimesOfTheme(theme));
    }

    /**
     * Counts the records on each board, in BOARDS order.
     */
    private static int[] sizes() {
        int[] n = new int[BOARDS.length];
        for (int i = 0; i < n.length; i++) {
            n[i] = WiGame.getScores(BOARDS[i]).size();
        }
        return n;
    }

    @Test
    public void moreThanFiveFloorsGoToTheLevelsBoardWithTheRecord() throws Exception {
        Host host = new Host();
        int[] before = sizes();
        PlayScene ps = receive(99, "c1", blob(blocks(30), "easy", "sky"));
        reach(ps, 5);
        end(ps);
        // A received challenge ended at five floors adds no record to any board.
        assertArrayEquals(before, sizes());

        String[] modes = { "easy", "normal", "hard" };
        // Floors reached per level: easy 6, normal 15, hard 6. Each is past five, so each adds a
        // record.
        int[] floors = { 6, 15, 6 };
        for (int level = 0; level < 3; level++) {
            ps = receive(99, "c1", blob(blocks(70), modes[level], "sky"));
            // The achievement is removed first, so its absence at 14 floors and its presence after
            // 15 both come from this game.
            if (level == 1) { // 15 floors without a hurt unlock the health achievement
                WiGame.getUnlockedAchievements().remove(Main.ACHIEVEMENT_HEALTH);
                reach(ps, 14);
                assertFalse(WiGame.getUnlockedAchievements().contains(Main.ACHIEVEMENT_HEALTH));
            }
            reach(ps, floors[level]);
            end(ps);
            // Only the played level's board grows, by exactly one.
            before[level]++;
            assertArrayEquals(before, sizes());
            WiGame.Record r = last(WiGame.getScores(BOARDS[level]));
            assertEquals(floors[level], r.score);
            JSONObject json = new JSONObject(new String(r.blob, "UTF-8"));
            assertEquals(ps.getPanelManager().getPanelRecord(), json.getString("data"));
            assertEquals(modes[level], json.getString("mode"));
            // In a game started from a received challenge, the result menu's child 0 is high
            // scores, not play again.
            host.tap(menu(ps.getResultLayer(), "menu").getChild(0)); // high scores
            assertEquals("leaderboard " + BOARDS[level], last(WiGame.getOpenedScreens()));
            // The leaderboard shown last holds the very record just added.
            assertSame(r, last(WiGame.getShownLeaderboard()));
            if (level == 1) {
                assertTrue(WiGame.getUnlockedAchievements().contains(Main.ACHIEVEMENT_HEALTH));
                Sprite[] digits = Host.field(ps.getResultLayer(), "numSprites");
                // Fifteen floors show as two digit sprites, 1 then 5, with the tens to the left of
                // the units.
                assertEquals(2, digits.length);
                assertEquals(1, digit(digits[0]));
                assertEquals(5, digit(digits[1]));
                assertTrue(digits[0].getPositionX() < digits[1].getPositionX());
            }
        }
    }
}
