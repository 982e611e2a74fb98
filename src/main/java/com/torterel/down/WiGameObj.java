/*
 * Counts per-run streaks of health, fire and electric floors, and unlocks an achievement when a
 * streak reaches its threshold of 15, 3 or 10.
 */
package com.torterel.down;

import com.wiyun.game.WiGame;

public class WiGameObj {
	private int healthFloors = 0;
	private int fireFloors = 0;
	private int elecFloors = 0;

	public void addHealthFloors() {
		healthFloors++;
		// Tests for equality, so the unlock fires once as the count reaches 15; after a reset,
		// reaching 15 again calls it again.
		if (healthFloors == 15) {
			WiGame.unlockAchievement(Main.ACHIEVEMENT_HEALTH);
		}
	}

	public void addFireFloors() {
		fireFloors++;
		if (fireFloors == 3) {
			WiGame.unlockAchievement(Main.ACHIEVEMENT_FIRE);
		}
	}

	public void addElecFloors() {
		elecFloors++;
		if (elecFloors == 10) {
			WiGame.unlockAchievement(Main.ACHIEVEMENT_ELEC);
		}
	}

	/**
	 * Player.changeHealth calls this on every real loss of health.
	 */
	public void resetHealthFloors() {
		healthFloors = 0;
	}

	public void resetFireFloors() {
		fireFloors = 0;
	}

	public void resetElecFloors() {
		elecFloors = 0;
	}
}
