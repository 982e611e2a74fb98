/*
 * Builds a game through TestGameMode with easy settings and the sky theme, mounts it in a scene,
 * runs it for 8000 ms, then checks its panel manager. The chosen level makes no difference here:
 * the manager's second ruler is still a HardRuler. Only three panel kinds are registered, so every
 * panel spawned by then must be one of those.
 */
package com.torterel.down.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torterel.down.GameSettings;
import com.torterel.down.Host;
import com.torterel.down.panels.Block;
import com.torterel.down.panels.Electricity;
import com.torterel.down.panels.ExplosionPanel;
import com.torterel.down.panels.Panel;
import com.torterel.down.rulers.levels.HardRuler;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.theme.ThemeManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestGameModeTest {

    @Test
    public void makeGameBuildsAHardGameOfThreePanels() {
        new Host();
        GameSettings settings = new GameSettings();
        settings.setLevel(GameSettings.LEVEL_EASY);
        settings.setTheme(ThemeManager.getInstance().getTheme("sky"));
        // The returned PlayScene is not on screen yet; the next three lines wrap it in a scene and
        // make that scene current before any frames run.
        PlayScene game = new TestGameMode().makeGame(settings);
        Scene scene = Scene.make(); // as PlayScene.scene wraps a mode's game
        scene.addChild(game);
        Director.getInstance().replaceScene(scene);
        Host.waitFor(PlayScene.class);
        Host.idle(8000);

        assertEquals(new HashSet<>(Arrays.asList("block", "elec", "explosion")),
                game.getPanelManager().getPanelClasses().keySet());
        assertTrue(game.getPanelManager().getRulers().get(1) instanceof HardRuler); // whatever the level
        List<Panel> panels = game.getPanelManager().getPanels();
        // At least three panels must exist, so the class check below covers more than one panel.
        assertTrue(panels.size() > 2);
        for (Panel p : panels) {
            // The simple class name is the failure message, so an unexpected panel kind is named.
            assertTrue(p.getClass().getSimpleName(), p instanceof Block || p instanceof Electricity
                    || p instanceof ExplosionPanel);
        }
    }
}
