package com.torterel.down;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.torterel.down.panels.Panel;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ZwoptexManager;
import com.wiyun.game.WiGame;
import com.wiyun.game.model.ChallengeRequest;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper for play (shared by the play, panel, award, role and ruler tests): starts a game as
 * a received challenge, whose panel record fixes the panels, and runs frames until something
 * happens.
 */
public final class Games {
    private Games() {
    }

    /**
     * Receives a challenge with the given panel record ("name,percentOfWidth;..."; the first entry
     * stands for the starting block under the player) and returns its PlayScene once play has
     * begun. Random awards are taken out, so only the panels act on the player.
     */
    public static PlayScene challenge(String mode, String skin, String record) {
        Node before = Host.layer();
        String blob = "{\"version\":\"1.0\",\"data\":\"" + record + "\",\"mode\":\"" + mode
                + "\",\"skin\":\"" + skin + "\",\"skinName\":\"" + skin + "\"}";
        WiGame.receiveChallenge(new ChallengeRequest(5, "ctu-test", blob.getBytes()));
        assertTrue(until(() -> Host.layer() instanceof PlayScene && Host.layer() != before, 3000));
        PlayScene scene = (PlayScene) Host.layer();
        assertNotEquals("play waits for the entering transition", PlayScene.PLAYING, scene.getState());
        Host.<Map<?, ?>>field(scene.getAwardManager(), "mAwards").clear();
        assertTrue(until(() -> scene.getState() == PlayScene.PLAYING
                && !scene.getPanelManager().getPanels().isEmpty(), 3000));
        return scene;
    }

    /** A record of n centred blocks: standing on each, the player goes down one panel at a time. */
    public static String blocks(int n) {
        return String.join(";", java.util.Collections.nCopies(n, "block,50"));
    }

    /** Runs frames until the condition holds or maxMs of play time has passed. */
    public static boolean until(BooleanSupplier condition, long maxMs) {
        for (long t = 0; !condition.getAsBoolean() && t < maxMs; t += 16) {
            Host.idle(16);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs frames until the player has landed on a panel of the class below the starting one (the
     * last panel landed on, as the player keeps it), and returns that panel.
     */
    public static <T extends Panel> T landOn(PlayScene scene, Class<T> panelClass) {
        Player p = scene.getPlayer();
        BooleanSupplier landed = () -> {
            Panel last = Host.field(p, "currentPanel");
            return panelClass.isInstance(last) && last.getBody().getPositionY() < -50;
        };
        assertTrue("never landed on " + panelClass.getSimpleName(), until(landed, 15000));
        return panelClass.cast(Host.field(p, "currentPanel"));
    }

    /** Whether the sprite shows the named frame of the atlas. */
    public static boolean shows(Sprite sprite, String atlas, String frame) {
        WYRect r = sprite.getTextureRect(), f = ZwoptexManager.getFrameRect(atlas, frame);
        return r.origin.x == f.origin.x && r.origin.y == f.origin.y && r.size.width == f.size.width
                && r.size.height == f.size.height;
    }

    /** How many times a sound effect has been played so far. */
    public static int played(int rawId) {
        try {
            Field f = AudioManager.class.getDeclaredField("pool");
            f.setAccessible(true);
            SoundPool pool = (SoundPool) f.get(null);
            return pool == null ? 0 : shadowOf(pool).getResourcePlaybacks(rawId).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
