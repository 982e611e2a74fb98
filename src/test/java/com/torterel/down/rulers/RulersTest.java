/*
 * Exercises the panel rulers directly against a paused game's manager, building PanelInfo requests
 * by hand instead of letting frames spawn panels. For the level rulers it checks which panel names
 * are left at each floor, the cap on electricity panels in a row and the floor where the top
 * electricity shows. For the random, slide and replay rulers it checks the names and x positions
 * they choose. A last replayed game must record panels starting with the record it replays.
 */
package com.torterel.down.rulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torterel.down.Games;
import com.torterel.down.Host;
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.panels.PanelManager.PanelInfo;
import com.torterel.down.rulers.levels.EasyRuler;
import com.torterel.down.rulers.levels.HardRuler;
import com.torterel.down.rulers.levels.NormalRuler;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.game.WiGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rulers driven as PanelManager drives them (accept, next, onNext), on a paused game's manager. */
@RunWith(RobolectricTestRunner.class)
public class RulersTest {

    private static PanelManager pausedGame(Host host) {
        PlayScene s = Games.challenge("normal", "sky", "block,50");
        // The back press must leave the game not playing before its manager is handed to the
        // rulers.
        host.back();
        assertTrue("paused", s.getState() != PlayScene.PLAYING);
        return s.getPanelManager();
    }

    private static PanelInfo info(PanelManager pm, int floor, int panelCount) {
        // Each request starts with every registered panel name on offer, at y -1000, for the given
        // floor and panel count. Rulers narrow the list or fill in the name and position.
        return pm.new PanelInfo(-1000, floor, panelCount, new ArrayList<>(pm.getPanelClasses().keySet()));
    }

    private static Set<String> offered(PanelRuler ruler, PanelManager pm, int floor) {
        PanelInfo info = info(pm, floor, 5);
        ruler.next(info);
        // next narrows the names in place, and a TreeSet makes the comparison ignore order.
        return new TreeSet<>(info.panelNames);
    }

    private static Set<String> names(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    @Test
    public void levelRulersWidenPanelsByFloorCapRepeatsAndBringTopElectricity() {
        PanelManager pm = pausedGame(new Host());
        PlayScene s = pm.getPlayScene();
        // The level rulers unlock floor achievements as a side effect: undone at the end.
        Set<String> achievements = new TreeSet<>(WiGame.getUnlockedAchievements());
        EasyRuler easy = new EasyRuler(pm);
        NormalRuler normal = new NormalRuler(pm);
        HardRuler hard = new HardRuler(pm);

        Set<String> easy2 = names("block", "trampoline", "scrollleft", "scrollright", "rotation", "elec");
        Set<String> easy10 = new TreeSet<>(easy2);
        easy10.addAll(names("wrongdirection", "slowdown"));
        Set<String> easy50 = new TreeSet<>(easy10);
        easy50.addAll(names("fall", "sand", "nail"));
        Set<String> easy80 = new TreeSet<>(easy50);
        easy80.add("explosion");
        // Easy offers only blocks on floor 1, six kinds from floor 2, two more from 10, three more
        // from 50 and the explosion from 80. Each set holds the one before it.
        assertEquals(names("block"), offered(easy, pm, 1));
        assertEquals(easy2, offered(easy, pm, 2));
        assertEquals(easy2, offered(easy, pm, 9));
        assertEquals(easy10, offered(easy, pm, 10));
        assertEquals(easy10, offered(easy, pm, 49));
        assertEquals(easy50, offered(easy, pm, 50));
        assertEquals(easy50, offered(easy, pm, 79));
        assertEquals(easy80, offered(easy, pm, 80));

        Set<String> normal2 = new TreeSet<>(easy10);
        normal2.add("nail");
        Set<String> normal50 = new TreeSet<>(easy80);
        // Normal offers easy's floor-10 set plus nail from floor 2, and easy's floor-80 set from
        // 50. Hard offers every registered name from floor 1.
        assertEquals(names("block"), offered(normal, pm, 1));
        assertEquals(normal2, offered(normal, pm, 2));
        assertEquals(normal2, offered(normal, pm, 49));
        assertEquals(normal50, offered(normal, pm, 50));
        assertEquals(pm.getPanelClasses().keySet(), offered(hard, pm, 1));

        List<Panel> panels = pm.getPanels();
        // The manager's panel list is replaced by panels placed 120 apart going down, so the
        // electricity cap sees only these.
        panels.clear();
        panels.add(pm.createPanelByName("block", WYPoint.make(160, -2000)));
        panels.add(pm.createPanelByName("elec", WYPoint.make(160, -2120)));
        assertTrue(offered(easy, pm, 20).contains("elec"));
        panels.add(pm.createPanelByName("elec", WYPoint.make(160, -2240)));
        // With two electricity panels at the end of the list, easy and normal leave elec out. Hard
        // still offers it with three and drops it with four.
        assertFalse("no third elec in a row", offered(easy, pm, 20).contains("elec"));
        assertFalse(offered(normal, pm, 20).contains("elec"));
        assertTrue(offered(hard, pm, 20).contains("elec"));
        panels.add(pm.createPanelByName("elec", WYPoint.make(160, -2360)));
        panels.add(pm.createPanelByName("elec", WYPoint.make(160, -2480)));
        assertFalse("hard allows four", offered(hard, pm, 20).contains("elec"));

        Sprite topElec = Host.field(s, "mTopElec");
        PanelRuler[] rulers = {easy, normal, hard};
        int[] floors = {50, 25, 10};
        // The top electricity appears at onNext for floor 50 on easy, 25 on normal and 10 on hard,
        // and not one floor earlier. Hiding it first starts each ruler's check from the same
        // state.
        for (int i = 0; i < 3; i++) {
            s.showTopElec(false);
            rulers[i].onNext(info(pm, floors[i] - 1, 5));
            assertFalse(topElec.isVisible());
            rulers[i].onNext(info(pm, floors[i], 5));
            assertTrue("top electricity at floor " + floors[i], topElec.isVisible());
        }
        // Keeps only the achievements unlocked before the test, dropping those the level rulers
        // unlocked.
        WiGame.getUnlockedAchievements().retainAll(achievements);
    }

    @Test
    public void randomSlideAndReplayRulersPlacePanels() {
        Host host = new Host();
        PanelManager pm = pausedGame(host);

        RandomRuler random = new RandomRuler(pm);
        float last = -1000;
        // Over 500 requests the random ruler picks an offered name and an x in [50, 270), each at
        // least 32 from the previous pick. last starts at -1000, so the first pick always passes.
        for (int i = 0; i < 500; i++) {
            PanelInfo info = info(pm, 5, i);
            random.next(info);
            assertTrue(info.panelNames.contains(info.name));
            assertTrue("x " + info.pos.x, info.pos.x >= 50 && info.pos.x < 270); // where a panel's centre can stand
            assertTrue("at least 33 dp from the last", Math.abs(info.pos.x - last) >= 32);
            last = info.pos.x;
        }
        PanelInfo chosen = info(pm, 5, 0);
        chosen.name = "nail";
        random.next(chosen);
        // A name already set before next is left as it is.
        assertEquals("an earlier ruler's choice stays", "nail", chosen.name);

        // The slide is off until setSlideOn. It then accepts panel counts 0 to 9, alternating
        // right and left conveyors at x 134 and 186, and refuses count 10.
        AwardsRuler slide = new AwardsRuler(pm);
        assertFalse(slide.accept(info(pm, 90, 0)));
        slide.setSlideOn();
        for (int i = 0; i < 10; i++) {
            PanelInfo info = info(pm, 90, i);
            assertTrue(slide.accept(info));
            slide.next(info);
            assertEquals(i % 2 == 0 ? "scrollright" : "scrollleft", info.name);
            assertEquals(i % 2 == 0 ? 134 : 186, info.pos.x, 0);
        }
        assertFalse("a run of ten", slide.accept(info(pm, 90, 10)));

        // Entries are indexed by panel count, with the first being the starting block. The entry
        // without a comma is skipped, so count 1 gets nail and count 2 gets elec. x is the number
        // times 3.2: 25 gives 80 and 90 gives 288.
        ReplayRuler replay = new ReplayRuler(pm, "block,50;nail,25;junk;elec,90");
        PanelInfo second = info(pm, 1, 1), third = info(pm, 1, 2);
        replay.next(second);
        replay.next(third);
        assertEquals("nail", second.name);
        assertEquals(80, second.pos.x, 0);
        assertEquals("elec", third.name);
        assertEquals(288, third.pos.x, 0);
        assertTrue(replay.accept(third));
        assertFalse("the record has run out", replay.accept(info(pm, 1, 3)));

        String record = "block,50;nail,25;elec,90;trampoline,10;sand,75";
        PlayScene replayed = Games.challenge("hard", "sky", record);
        // Waits up to 8000 ms for five panels, so the whole record has spawned before the
        // comparison.
        assertTrue(Games.until(() -> replayed.getPanelManager().getPanelCount() >= 5, 8000));
        assertTrue("a replayed game records the same panels",
                replayed.getPanelManager().getPanelRecord().startsWith(record));
    }
}
