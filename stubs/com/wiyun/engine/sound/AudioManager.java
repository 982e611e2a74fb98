// Stand-in for WiEngine's AudioManager (the engine cannot be had here): effects on a SoundPool, music as plain state.
package com.wiyun.engine.sound;

import android.media.SoundPool;

import com.wiyun.engine.nodes.Director;

import java.util.HashMap;
import java.util.Map;

public class AudioManager {
    private static SoundPool pool;
    private static final Map<Integer, Integer> effects = new HashMap<>();
    private static int music;
    private static boolean musicPlaying;

    public static synchronized void preloadEffect(int resId) {
        if (pool == null) {
            pool = new SoundPool.Builder().setMaxStreams(8).build();
        }
        if (!effects.containsKey(resId)) {
            effects.put(resId, pool.load(Director.getInstance().getContext(), resId, 1));
        }
    }

    public static synchronized void playEffect(int resId) {
        preloadEffect(resId);
        pool.play(effects.get(resId), 1, 1, 1, 0, 1);
    }

    /**
     * Only the resource and a playing flag are kept, and format and loop are ignored, so nothing
     * is played, whereas WiEngine's AudioManager starts the music.
     */
    public static synchronized void playBackgroundMusic(int resId, int format, int loop, boolean play) {
        music = resId;
        musicPlaying = play;
    }

    public static synchronized void pauseBackgroundMusic() {
        musicPlaying = false;
    }

    public static synchronized void resumeBackgroundMusic() {
        musicPlaying = music != 0;
    }

    public static synchronized void stopBackgroundMusic() {
        music = 0;
        musicPlaying = false;
    }

    public static synchronized boolean isBackgroundMusicPlaying() {
        return musicPlaying;
    }
}
