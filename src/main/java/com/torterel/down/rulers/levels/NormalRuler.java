/*
 * Sets the normal difficulty's panel pool: one name below floor 2, a wider set below floor 50, and
 * the full set with fall, sand and explosion from floor 50. It then removes types after a run of
 * them. It also shows the top electricity at floor 25 and unlocks the floor-50 and floor-100
 * achievements.
 */
package com.torterel.down.rulers.levels;

import com.torterel.down.Main;
import com.torterel.down.panels.Electricity;
import com.torterel.down.panels.ExplosionPanel;
import com.torterel.down.panels.FallPanel;
import com.torterel.down.panels.NailPanel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.panels.PanelManager.PanelInfo;
import com.torterel.down.panels.SlowDownBar;
import com.torterel.down.rulers.PanelRuler;
import com.wiyun.game.WiGame;

public class NormalRuler extends PanelRuler{

	public NormalRuler(PanelManager panelManager) {
		super(panelManager);
		
	}

	@Override
	public boolean accept(PanelInfo info) {
		return true;
	}

	@Override
	public void onNext(PanelInfo info) {
		// Uses == so it fires only on the call where floor is exactly 25.
		if (info.floor == 25) {
			mPanelManager.getPlayScene().showTopElec(true);
		}
	}

	@Override
	public void next(PanelInfo info) {
		if (info.floor < 2) {
			limitPanels(info, "block");
		} else if (info.floor < 50) {
			limitPanels(info, "block", "trampoline", "scrollleft", "scrollright", "rotation", "elec", "wrongdirection", "slowdown", "nail", "bomb");
		} else {
			limitPanels(info, "block", "trampoline", "scrollleft", "scrollright", "rotation", "elec", "wrongdirection", "slowdown",
				"fall", "sand", "nail", "explosion");
		}
		
		// Falls, nails and slow-down bars are dropped after three in a row, electricity after two,
		// and explosions after four.
		removeDuplicate(info, "fall", FallPanel.class, 3);
		removeDuplicate(info, "elec", Electricity.class, 2);
		removeDuplicate(info, "nail", NailPanel.class, 3);
		removeDuplicate(info, "slowdown", SlowDownBar.class, 3);
		removeDuplicate(info, "explosion", ExplosionPanel.class, 4);
		if (info.floor >= 50) {
			WiGame.unlockAchievement(Main.ACHIEVEMENT_N_50);
		}
		if (info.floor >= 100) {
			WiGame.unlockAchievement(Main.ACHIEVEMENT_N_100);
		}
	}

}
