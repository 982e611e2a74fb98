/*
 * Submits the final floor count to the leaderboard for the game's level, along with a JSON
 * payload. The payload holds the version, the panel record, the mode, the skin name and, when
 * present, the skin's display name.
 */
package com.torterel.down;

import com.torterel.down.scenes.PlayScene;
import com.wiyun.game.WiGame;

import org.json.JSONException;
import org.json.JSONObject;

public class WiGameManager {
	public static void finishGame(PlayScene playScene) {
		int score = playScene.getFloors();
		int level = playScene.getSettings().getLevel();
		JSONObject jo = new JSONObject();
		// A JSONException is swallowed, so the submission goes ahead with whatever fields were put
		// before it.
		try {
			jo.put("version", "1.0");
			jo.put("data", playScene.getPanelManager().getPanelRecord());
			// Levels other than easy and hard count as normal, both here and in the leaderboard
			// choice below.
			switch (playScene.getSettings().getLevel()) {
			case GameSettings.LEVEL_EASY:
				jo.put("mode", "easy");
				break;
			case GameSettings.LEVEL_HARD:
				jo.put("mode", "hard");
				break;
			default:
				jo.put("mode", "normal");
				break;
			}
			jo.put("skin", playScene.getTheme().getName());
			if (playScene.getTheme().getDisplayName() != null) {
				jo.put("skinName", playScene.getTheme().getDisplayName());
			}

		} catch (JSONException e) {
		}
		// Only runs of six floors or more are submitted; a score of 5 sends nothing.
		if (score > 5) {
			switch (level) {
			case GameSettings.LEVEL_EASY:
				WiGame.submitScore(Main.EASY_LEADERBOARD_ID, score, jo.toString().getBytes(), true);
				break;
			case GameSettings.LEVEL_HARD:
				WiGame.submitScore(Main.HARD_LEADERBOARD_ID, score, jo.toString().getBytes(), true);
				break;
			default:
				WiGame.submitScore(Main.NOMRAL_LEADERBOARD_ID, score, jo.toString().getBytes(), true);
				break;
			}
		}
	}
}
