/*
 * Applies the hard difficulty's rules. Unlike the other levels it never narrows the offered names
 * by floor. It only removes a few types after a run of them, shows the top electricity at floor
 * 10, and unlocks the floor-50 and floor-100 achievements.
 */
package com.torterel.down.rulers.levels;

import com.torterel.down.Main;
import com.torterel.down.panels.Electricity;
import com.torterel.down.panels.ExplosionPanel;
import com.torterel.down.panels.FallPanel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.panels.PanelManager.PanelInfo;
import com.torterel.down.panels.SlowDownBar;
import com.torterel.down.rulers.PanelRuler;
import com.wiyun.game.WiGame;

public class HardRuler extends PanelRuler{
	
	public HardRuler(PanelManager panelManager) {
		super(panelManager);
	}

	@Override
	public boolean accept(PanelInfo info) {
		return true;
	}

	@Override
	public void onNext(PanelInfo info) {
		if (info.floor == 10) {
			mPanelManager.getPlayScene().showTopElec(true);
		}
	}

	@Override
	public void next(PanelInfo info) {
		
		
		// Falls are dropped after three in a row and the other types after four.
		removeDuplicate(info, "fall", FallPanel.class, 3);
		removeDuplicate(info, "elec", Electricity.class, 4);
		removeDuplicate(info, "slowdown", SlowDownBar.class, 4);
		removeDuplicate(info, "explosion", ExplosionPanel.class, 4);
		if (info.floor >= 50) {
			WiGame.unlockAchievement(Main.ACHIEVEMENT_H_50);
		}
		if (info.floor >= 100) {
			WiGame.unlockAchievement(Main.ACHIEVEMENT_H_100);
		}
	}

}
