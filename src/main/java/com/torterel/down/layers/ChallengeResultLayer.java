/*
 * Shows the result of a challenge round. It reuses the parent's score row and adds win, fail and
 * tie sprites that share one position, with only the one that matches the floor difference left
 * visible. Its menu drops the play-again and try-again entries. Showing the layer also reports the
 * outcome through WiGame.submitChallengeResult.
 */
package com.torterel.down.layers;

import com.torterel.down.R;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.LayoutUtil;
import com.wiyun.game.WiGame;

public class ChallengeResultLayer extends CommResultLayer {
	/**
	 * These three sprites are assigned in createLayers, which ResultLayer's constructor calls
	 * before this constructor body runs; adding field initializers here would overwrite them with
	 * null afterwards.
	 */
	private Sprite mWin;
	private Sprite mFail;
	private Sprite mTie;

	public ChallengeResultLayer(PlayScene playScene) {
		super(playScene);
	}

	@Override
	protected Menu createMenu() {
		final MenuItemSprite item_high_scores = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_high_scores_normal.png"),
				TextureAtlasManager.menu("btn_high_scores_pressed.png"), null, this, "onHighScores");

		final MenuItemSprite item_send_challenge = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_send_challenge_normal.png"),
				TextureAtlasManager.menu("btn_send_challenge_pressed.png"), null, this, "onSendChallenge");

		final MenuItemSprite item_main_menu = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_mainmenu_normal.png"),
				TextureAtlasManager.menu("btn_mainmenu_pressed.png"), null, this, "onMainMenu");

		return Menu.make(item_high_scores, item_send_challenge, item_main_menu);
	}

	@Override
	protected void createLayers() {
		super.createLayers();
		mWin = TextureAtlasManager.menu("result_win.png");
		addChild(mWin);
		mFail = TextureAtlasManager.menu("result_fail.png");
		addChild(mFail);
		mTie = TextureAtlasManager.menu("result_tie.png");
		addChild(mTie);
	}

	@Override
	protected void layout() {
		LayoutUtil.loadLayout(R.layout.result_layer);
		LayoutUtil.bindNode(this.menu, R.id.menu);
		LayoutUtil.releaseView();
	}

	@Override
	protected void preShow() {
		// Must run first, because it lays out scoreLabel, whose position and height are read just
		// below.
		super.preShow();

		final float centerX = Director.getInstance().getWindowSize().width / 2;
		// With centre-anchored sprites, this puts the verdict sprite's top edge just under the
		// score label. For example, label y 600, label height 40 and win height 60 give 600 - 20 -
		// 30 = 550. mWin's height is used for all three sprites.
		final float centerY = this.scoreLabel.getPositionY() - this.scoreLabel.getHeight() / 2 - this.mWin.getHeight() / 2;

		this.mWin.setPosition(centerX, centerY);
		this.mFail.setPosition(centerX, centerY);
		this.mTie.setPosition(centerX, centerY);

		// Positive means the player beat the competitor. For example, 12 floors against 9 gives 3,
		// which shows mWin, while 9 against 9 gives 0, which shows mTie.
		final int floorDiff = this.playScene.getFloors() - this.playScene.getCompetitorFloors();
		// All three are hidden before one is revealed, so exactly one stays visible even if
		// preShow runs again.
		this.mFail.setVisible(false);
		this.mTie.setVisible(false);
		this.mWin.setVisible(false);
		if (floorDiff > 0) {
			this.mWin.setVisible(true);
		} else if (floorDiff < 0) {
			this.mFail.setVisible(true);
		} else {// even
			this.mTie.setVisible(true);
		}

		// The signed floor difference is reported as the outcome, together with the player's own
		// floors and the bytes of the panel record.
		WiGame.submitChallengeResult(this.playScene.getSettings().getCtuId(), floorDiff, this.playScene.getFloors(),
				this.playScene.getPanelManager().getPanelRecord().getBytes());
	}

}
