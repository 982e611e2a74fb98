/*
 * Checks that ThemeManager reads the four themes from their plist data and that a PlayScene puts a
 * theme's backgrounds and items on screen, scrolls them and animates them. describe() turns a
 * Theme into one line of text, so a whole theme can be compared in a single assertion. Each test
 * makes a Host before touching ThemeManager or scenes. The play helpers build a PlayScene from a
 * challenge blob, and Host.idle moves time forward for the checks. Purchases sets and clears the
 * shared WiGame paid list around the paid theme.
 */
package com.wiyun.engine.theme;

import static com.torterel.down.ChallengeTest.blob;
import static com.torterel.down.Games.blocks;
import static com.torterel.down.ChallengeTest.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torterel.down.F;
import com.torterel.down.Host;
import com.torterel.down.scenes.MainMenuScene;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.Node;
import com.wiyun.game.Purchases;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /**
     * Writes the display name, then one part per background ("order alignment ratio direction",
     * plus " rect y+height" when a rect is set and " action" when an action is set), then "item
     * order type ratio" per item, all in list order. The rect part holds only origin.y and
     * size.height, so a change in x or width is not caught here.
     */
    private static String describe(Theme t) {
        StringBuilder b = new StringBuilder(t.getDisplayName());
        for (Theme.BackGround bg : t.bgs) {
            b.append(" | ").append(bg.order).append(' ').append(bg.alignment).append(' ').append(bg.ratio).append(' ')
                    .append(bg.direction).append(bg.rect == null ? "" : " rect " + bg.rect.origin.y + "+" + bg.rect.size.height)
                    .append(bg.action == null ? "" : " action");
        }
        for (Theme.Item it : t.items) {
            b.append(" | item ").append(it.order).append(' ').append(it.type).append(' ').append(it.ratio);
        }
        return b.toString();
    }

    @Test
    public void eachThemeLoadsFromItsPlist() {
        new Host();
        ThemeManager tm = ThemeManager.getInstance();
        assertEquals("天空 | 0 BOTTOM 0.2 vertical | 1 TOP 0.5 vertical action | item 5 random 1.0", describe(tm.getTheme("sky")));
        assertEquals("森林 | 0 CENTER 0.0 vertical | 1 LEFT 0.5 horizontal rect 0.0+128.0 | 1 RIGHT 0.5 vertical rect 128.0+128.0"
                + " | item 12 follow 0.6", describe(tm.getTheme("trees")));
        assertEquals("海洋 | 0 CENTER 0.3 vertical | item 11 follow 1.0", describe(tm.getTheme("ocean")));
        assertEquals("太空 | 0 BOTTOM 0.1 vertical | 2 TOP 0.0 vertical action | item 4 random 1.0",
                describe(tm.getTheme("space")));
        // containsAll lets a skin hold more frames than the four player frames, but none of those
        // four may be missing.
        for (String name : new String[] { "sky", "trees", "ocean", "space" }) {
            Theme t = tm.getTheme(name);
            assertEquals(name + "_skin", t.getSkinName());
            assertTrue(Arrays.asList(t.getSkinFrameNames()).containsAll(Arrays.asList(F.skin.player_still,
                    F.skin.player_run1, F.skin.player_hit, F.skin.player_flying)));
            assertTrue(t.getLogo().getWidth() > 0);
        }
        // With the 470 used as the ground's height in the play test, the bird appears at y = 0.8 ×
        // 470 = 376. It moves 320 in x over its 6 s life, and a new bird is due 3 s apart.
        Theme.Item bird = tm.getTheme("sky").items.get(0);
        assertEquals(0.8f * 470, bird.getAppearPosition().y, 0.01f);
        assertEquals(320f, bird.getMoveOffset().x, 0.01f);
        assertEquals(6f, bird.getLifeTime(), 0f);
        assertEquals(3f, bird.getSeparationTime(), 0f);
    }

    /** Runs 50 ms and tells whether the node came into sight in them. */
    private static boolean appears(Node node) {
        boolean was = node.isVisible();
        Host.idle(50);
        return !was && node.isVisible();
    }

    /** Runs up to 2 minutes of play until the hidden node comes into sight; tells whether it did. */
    private static boolean comesIntoSight(Node node) {
        // 2400 steps of 50 ms make the 2 minutes. The result is the node's visibility when the
        // loop stops, whether it stopped on an appearance or on the limit.
        for (int i = 0; i < 2400 && !appears(node); i++) {
            // wait
        }
        return node.isVisible();
    }

    private static PlayScene play(String skin) {
        // Builds a challenge of 200 blocks at "easy" with the given skin and hands it to
        // ChallengeTest.receive, which gives back the PlayScene.
        return receive(0, "c", blob(blocks(200), "easy", skin));
    }

    @Test
    public void aThemeDecoratesPlayAndScrollsWithIt() {
        new Host();
        PlayScene ps = play("sky");
        Theme sky = ps.getTheme();
        List<Theme.BackGround> bgs = sky.bgs;
        Node ground = bgs.get(0).node, cloud = bgs.get(1).node;
        assertEquals(ps, ground.getParent());
        // Backgrounds sit below the scene's other children, and these z values match -50 plus the
        // background's order (0 gives -50, 1 gives -49).
        assertEquals(-50, (int) Host.field(ground, "z"));
        assertEquals(-49, (int) Host.field(cloud, "z"));
        // BOTTOM alignment puts the node at y 0 and TOP puts it at y 470.
        assertEquals(0, ground.getPositionY(), 0f); // bottom
        assertEquals(470, cloud.getPositionY(), 0f); // top
        assertEquals(470, ground.getHeight(), 0f);
        assertTrue(Host.<Boolean>field(ground, "tileY"));
        Host.idle(1000);
        // Each layer's offset is its ratio times the scene's scroll offset, cut to an int. For
        // example, an offset of 300 gives 60 for the ground and 150 for the cloud.
        assertEquals((int) (0.2f * ps.getOffset()), (int) Host.field(ground, "offsetX"));
        assertEquals((int) (0.5f * ps.getOffset()), (int) Host.field(cloud, "offsetX"));

        // 60 samples 100 ms apart cover 6 s, which is two 3 s cycles. That gives about 40 rising
        // samples and 20 falling ones, and ±2 allows for samples taken at a turn.
        int up = 0, down = 0, last = cloud.getOpacity(); // fades in for 2 s, out for 1 s, again and again
        for (int i = 0; i < 60; i++) {
            Host.idle(100);
            up += cloud.getOpacity() > last ? 1 : 0;
            down += cloud.getOpacity() < last ? 1 : 0;
            last = cloud.getOpacity();
        }
        assertEquals(40, up, 2);
        assertEquals(20, down, 2);

        Node bird = sky.items.get(0).node; // random: now and then it crosses from its appear position
        assertTrue(comesIntoSight(bird));
        // After 3 of its 6 s the bird has covered half of its 320 offset, which is 160. At 6.1 s
        // its life is over and it must be hidden again.
        assertEquals(0, bird.getPositionX(), 5f);
        assertEquals(0.8f * 470, bird.getPositionY(), 5f);
        Host.idle(3000);
        assertEquals(160, bird.getPositionX(), 10f);
        Host.idle(3100);
        assertFalse(bird.isVisible());

        // The trees theme has to be paid for before it can be played. clear() sits in finally so
        // the paid mark never leaks into other tests that share WiGame's list.
        Purchases.pay("com.torterel.jump.trees");
        try {
            ps = play("trees");
        } finally {
            Purchases.clear();
        }
        Theme.Item leaf = ps.getTheme().items.get(0); // follow: rises with the scroll, at its ratio
        for (int i = 0; i < 2400 && !leaf.node.isVisible(); i++) {
            Host.idle(50);
        }
        assertTrue(leaf.node.isVisible());
        float y = leaf.node.getPositionY(), offset = ps.getOffset();
        Host.idle(1000);
        // A follow item moves 0.6 px in y for each px the scene scrolls. For example, 100 px of
        // scroll in this second must raise the leaf by 60 ± 1.
        assertEquals(0.6f * (ps.getOffset() - offset), leaf.node.getPositionY() - y, 1f);
    }

    @Test
    public void aRandomItemInFlightWhenItsGameIsLeftAppearsInTheNextGame() {
        Host host = new Host();
        PlayScene ps = play("sky");
        Node bird = ps.getTheme().items.get(0).node;
        assertTrue(comesIntoSight(bird)); // mid-flight
        // Pausing shows the back menu, and its child 1 leads to the main menu.
        host.tap(Host.field(ps, "pauseresumeSwitch"));
        host.tap(Host.<Menu>field(ps, "mBackMenu").getChild(1)); // main menu
        // The next game starts only once MainMenuScene is showing, so it is not built during the
        // scene change.
        Host.waitFor(MainMenuScene.class);

        // The bird was left in flight, and the new game's bird must still come into sight within 2
        // minutes.
        bird = play("sky").getTheme().items.get(0).node;
        assertTrue(comesIntoSight(bird));
    }
}
