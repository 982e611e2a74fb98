/*
 * Routes sound effects and background music through the engine's AudioManager, gated by a sound
 * switch that is loaded from and saved to preferences. Effects are skipped while sound is off, and
 * the switch also decides whether music resumes.
 */
package com.torterel.down;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.sound.AudioManager;

public class SoundManager {
	private static SoundManager sInstance;

	/**
	 * Read once when the singleton is built, defaulting to true, so Director must already have a
	 * context by the first getInstance.
	 */
	private boolean soundEnabled = PrefUtil.getBoolPref(Director.getInstance().getContext(), PrefUtil.P_ENABLE_SOUND, true);

	public static SoundManager getInstance() {
		// Locks on Director.class, the same lock TextureAtlasManager uses, so the lazy creation
		// runs only once across threads.
		synchronized (Director.class) {
			if (sInstance == null) {
				sInstance = new SoundManager();
			}
			return sInstance;
		}
	}

	private SoundManager() {
	}

	/**
	 * Preloads seven effects so their first play doesn't wait on loading.
	 */
	public void load() {
		AudioManager.preloadEffect(R.raw.elec_sound);
		AudioManager.preloadEffect(R.raw.explode_sound);
		AudioManager.preloadEffect(R.raw.hit_sound);
		AudioManager.preloadEffect(R.raw.land_sound);
		AudioManager.preloadEffect(R.raw.powerup);
		AudioManager.preloadEffect(R.raw.sand_land);
		AudioManager.preloadEffect(R.raw.trampoline_sound);
	}

	public void playEffect(int resId) {
		if (soundEnabled) {
			AudioManager.playEffect(resId);
		}
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * Pauses or resumes the music right away, then saves the choice so the next launch reads it.
	 */
	public void setSoundEnabled(boolean enable) {
		if (enable) {
			AudioManager.resumeBackgroundMusic();
		} else {
			AudioManager.pauseBackgroundMusic();
		}
		soundEnabled = enable;
		PrefUtil.setBoolPref(Director.getInstance().getContext(), PrefUtil.P_ENABLE_SOUND, enable);
	}

	/**
	 * Music is started either way; only the last flag passed to the engine follows the switch.
	 */
	public void playBackgroundMusic(int resId, int format) {
		if (soundEnabled) {
			AudioManager.playBackgroundMusic(resId, format, 0, true);
		} else {
			AudioManager.playBackgroundMusic(resId, format, 0, false);
		}
	}

	public void stopBackgroundMusic() {
		AudioManager.stopBackgroundMusic();
	}

	/**
	 * Does nothing while sound is off, so music paused by setSoundEnabled(false) stays paused.
	 */
	public void resumeBackgroundMusic() {
		if (soundEnabled) {
			AudioManager.resumeBackgroundMusic();
		}
	}

	public void pauseBackgroundMusic() {
		AudioManager.pauseBackgroundMusic();
	}
}
