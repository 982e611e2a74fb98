/*
 * Challenge variant of the standard mode: it uses ChallengeResultLayer, adds a ReplayRuler when
 * the settings carry panel records, and passes the settings' competitor floor to the finished
 * scene.
 */
package com.torterel.down.modes;

import com.torterel.down.GameSettings;
import com.torterel.down.layers.ChallengeResultLayer;
import com.torterel.down.layers.ResultLayer;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.rulers.PanelRuler;
import com.torterel.down.rulers.ReplayRuler;
import com.torterel.down.scenes.PlayScene;

import java.util.List;

public class ChallengeMode extends CommGameMode {
	@Override
	protected ResultLayer makeResultLayer(PlayScene scene) {
		return new ChallengeResultLayer(scene);
	}

	@Override
	protected void setupRules(PlayScene scene, PanelManager panelManager) {
		List<PanelRuler> rulers = panelManager.getRulers();
		String panelRecords = settings.getPanelRecords();
		// Null or empty records skip the replay ruler; otherwise it goes in ahead of the rulers
		// that the super call appends.
		if ((null != panelRecords) && (!"".equals(panelRecords))) {
			rulers.add(new ReplayRuler(panelManager, panelRecords));
		}

		super.setupRules(scene, panelManager);
	}

	@Override
	public PlayScene makeGame(GameSettings settings) {
		PlayScene playScene = super.makeGame(settings);

		playScene.setCompetitorFloors(settings.getCompetitorFloor());
		return playScene;
	}
}
