/*
 * Sets the easy difficulty's panel pool by floor. Each call narrows the offered names to a set
 * that widens at floors 2, 10, 50 and 80, then drops any type that has just appeared several times
 * in a row. It accepts every panel, shows the top electricity at floor 50, and unlocks the easy
 * floor-50 achievement on every call from floor 50 up.
 */
package com.torterel.down.rulers.levels;

import com.torterel.down.Main;
import com.torterel.down.panels.Electricity;
import com.torterel.down.panels.ExplosionPanel;
import com.torterel.down.panels.FallPanel;
import com.torterel.down.panels.NailPanel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.panels.PanelManager.PanelInfo;
import com.torterel.down.panels.RotationBar;
import com.torterel.down.panels.SlowDownBar;
import com.torterel.down.panels.Trampoline;
import com.torterel.down.panels.WrongDirection;
import com.torterel.down.rulers.PanelRuler;
import com.wiyun.game.WiGame;

public class EasyRuler extends PanelRuler{

	public EasyRuler(PanelManager panelManager) {
		super(panelManager);
	}

	@Override
	public boolean accept(PanelInfo info) {
		return true;
	}
	
	@Override
	public void onNext(PanelInfo info) {
		if (info.floor == 50) {
			mPanelManager.getPlayScene().showTopElec(true);
		}
	}

	@Override
	public void next(PanelInfo info) {
		// limitPanels keeps only names already in info.panelNames, so a name listed here but not
		// offered stays out.
		if (info.floor < 2) {
			limitPanels(info, "block");
		} else if (info.floor < 10) {
			limitPanels(info, "block", "trampoline", "scrollleft", "scrollright", "rotation", "elec");
		} else if (info.floor < 50) {
			limitPanels(info, "block", "trampoline", "scrollleft", "scrollright", "rotation", "elec", "wrongdirection", "slowdown");
		} else if (info.floor < 80) {
			limitPanels(info, "block", "trampoline", "scrollleft", "scrollright", "rotation", "elec", "wrongdirection", "slowdown", "fall", "sand", "nail");
		} else {
			limitPanels(info, "block", "trampoline", "scrollleft", "scrollright", "rotation", "elec", "wrongdirection", "slowdown",
				"fall", "sand", "nail", "explosion");
		}
		
		// Each check removes the name when there are more panels than the count and the last count
		// panels are all exactly that class. With count 2, panels ending Fall, Fall drop "fall".
		removeDuplicate(info, "fall", FallPanel.class, 2);
		removeDuplicate(info, "elec", Electricity.class, 2);
		removeDuplicate(info, "nail", NailPanel.class, 3);
		removeDuplicate(info, "slowdown", SlowDownBar.class, 3);
		removeDuplicate(info, "rotation", RotationBar.class, 4);
		removeDuplicate(info, "wrongdirection", WrongDirection.class, 4);
		removeDuplicate(info, "trampoline", Trampoline.class, 4);
		removeDuplicate(info, "explosion", ExplosionPanel.class, 4);
		if (info.floor >= 50) {
			WiGame.unlockAchievement(Main.ACHIEVEMENT_E_50);
		}
	}

}
