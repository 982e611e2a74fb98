/*
 * Builds the end-of-round result screen: a menu, a centred score row, and a slide-in animation.
 * ResultLayer's constructor calls createMenu, createLayers and layout in that order, and it sets
 * playScene before these calls. show() runs preShow to build the score row, then places the layer
 * one window height above the scene at z-order 999 and bounces it down over two seconds. When the
 * move ends, the Action.Callback onStop re-enables touch on the scene and hands the scene to
 * WiGameManager.finishGame.
 */
package com.torterel.down.layers;

import com.torterel.down.GameSettings;
import com.torterel.down.Main;
import com.torterel.down.R;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.WiGameManager;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.ease.EaseBounceOut;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.theme.Theme;
import com.wiyun.engine.theme.ThemeManager;
import com.wiyun.engine.utils.LayoutUtil;
import com.wiyun.game.WiGame;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game result layer. Display the score.
 */
public class CommResultLayer extends ResultLayer implements Action.Callback {

	/**
	 * Holds scoreLabel, the optional scoreLabelEnd and the digit sprites, so the whole score row
	 * can be shown or hidden as one.
	 */
	protected Layer mSingleScoreLayer;

	protected Sprite scoreLabel;
	protected Sprite scoreLabelEnd;

	/**
	 * One sprite per character of the last score string laid out; it is kept so the next
	 * layoutLabel call can remove them.
	 */
	protected Sprite[] numSprites;

	public CommResultLayer(PlayScene playScene) {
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

		// In try mode the first entry restarts through onTryAgain, which consumes a trial;
		// otherwise it uses the inherited onPlayAgain. Menu callbacks are bound by method-name
		// strings, so renaming a handler breaks its button.
		final boolean isTryMode = this.playScene.getSettings().getTryMode();
		Menu menu = null;
		if (isTryMode) {
			final MenuItemSprite item_tryAgain = MenuItemSprite.make(
					TextureAtlasManager.menuTry("btn_normal_zaishi.png"),
					TextureAtlasManager.menuTry("btn_pressed_zaishi.png"), null, this, "onTryAgain");
			menu = Menu.make(item_tryAgain, item_high_scores, item_send_challenge, item_main_menu);
		} else {
			final MenuItemSprite item_play_again = MenuItemSprite.make(
					TextureAtlasManager.menu("btn_play_again_normal.png"),
					TextureAtlasManager.menu("btn_play_again_pressed.png"), null, this, "onPlayAgain");
			menu = Menu.make(item_play_again, item_high_scores, item_send_challenge, item_main_menu);
		}

		return menu;
	}

	/**
	 * Easy and hard map to their own boards, and any other level goes to the normal board.
	 */
	public void onHighScores() {
		switch (this.playScene.getSettings().getLevel()) {
		case GameSettings.LEVEL_EASY:
			WiGame.openLeaderboard(Main.EASY_LEADERBOARD_ID);
			break;
		case GameSettings.LEVEL_HARD:
			WiGame.openLeaderboard(Main.HARD_LEADERBOARD_ID);
			break;
		default:
			// medium level is the default level.
			WiGame.openLeaderboard(Main.NOMRAL_LEADERBOARD_ID);
			break;
		}
	}

	public void onSendChallenge() {
		// The payload carries a format version, the panel record, the level as text and the skin
		// name. skinName is added only when a display name exists.
		final JSONObject jo = new JSONObject();
		try {
			jo.put("version", "1.0");
			jo.put("data", this.playScene.getPanelManager().getPanelRecord());
			switch (this.playScene.getSettings().getLevel()) {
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
			jo.put("skin", this.playScene.getTheme().getName());
			if (this.playScene.getTheme().getDisplayName() != null) {
				jo.put("skinName", this.playScene.getTheme().getDisplayName());
			}
			// Uses the same level-to-leaderboard mapping as onHighScores, and the two must stay in
			// sync. The player's floors are sent as the score.
			switch (this.playScene.getSettings().getLevel()) {
			case GameSettings.LEVEL_EASY:
				WiGame.sendChallenge(
						Main.CHALLENGE_DEFINTION_ID,
						this.playScene.getFloors(),
						jo.toString().getBytes(),
						Main.EASY_LEADERBOARD_ID);
				break;
			case GameSettings.LEVEL_HARD:
				WiGame.sendChallenge(
						Main.CHALLENGE_DEFINTION_ID,
						this.playScene.getFloors(),
						jo.toString().getBytes(),
						Main.HARD_LEADERBOARD_ID);
				break;
			default:
				WiGame.sendChallenge(
						Main.CHALLENGE_DEFINTION_ID,
						this.playScene.getFloors(),
						jo.toString().getBytes(),
						Main.NOMRAL_LEADERBOARD_ID);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void createLayers() {
		this.mSingleScoreLayer = Layer.make();
		addChild(this.mSingleScoreLayer);

		this.scoreLabel = TextureAtlasManager.menu("result_label_front.png");
		this.mSingleScoreLayer.addChild(this.scoreLabel);

		// The trailing label exists only for Chinese; elsewhere scoreLabelEnd stays null, and
		// layoutLabel checks for that.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			this.scoreLabelEnd = TextureAtlasManager.menu("result_label_back.png");
			this.mSingleScoreLayer.addChild(this.scoreLabelEnd);
		}
	}
	
	@Override
	protected void layout() {
		LayoutUtil.loadLayout(R.layout.result_layer);
		LayoutUtil.bindNode(this.menu, R.id.menu);
		LayoutUtil.releaseView();
	}

	@Override
	public void show() {
		// The score row is built before the layer is added, so it is already filled in when the
		// layer slides into view.
		preShow();
		// The layer starts one window height up, and the MoveBy of minus that height ends it at y
		// 0.
		setPosition(0, this.playScene.getWinSize().height);
		this.playScene.addChild(this, 999);
		final Action bounceDown = EaseBounceOut.make(
				MoveBy.make(2.0f, 0, -this.playScene.getWinSize().height));
		this.runAction(bounceDown);
		// The callback is attached after runAction; it is the one place where onStop fires to end
		// the game.
		bounceDown.setCallback(this);
	}
	
	

	protected void preShow() {
		// Ad view is turned on while the result shows; onPlayAgain, onMainMenu and onTryAgain turn
		// it off.
		Main.setAdView(true);

		// String concatenation gives the floors in decimal, so 137 becomes "137".
		layoutLabel("" + this.playScene.getFloors());
		this.mSingleScoreLayer.setVisible(true);
	}

	/**
	 * buf is expected to hold only the digits 0–9, since only those cases assign a sprite.
	 */
	protected void layoutLabel(String buf) {
		float width = 0;
		// Digits from an earlier call are removed, so repeated calls do not stack sprites.
		if (this.numSprites != null) {
			// clear old nums
			for (int i = 0; i < this.numSprites.length; ++i) {
				this.mSingleScoreLayer.removeChild(this.numSprites[i], true);
			}

			this.numSprites = null;
		}

		// The total width of the row is the label, plus every digit, plus the optional end label.
		width += this.scoreLabel.getWidth();

		if (this.scoreLabelEnd != null) {
			width += this.scoreLabelEnd.getWidth();
		}

		this.numSprites = new Sprite[buf.length()];
		for (int i = 0; i < buf.length(); ++i) {
			final int num = buf.charAt(i) - '0';
			Sprite s = null;
			switch (num) {
			case 0:
				s = TextureAtlasManager.spriteForName("objects2", "result_0.png");
				break;
			case 1:
				s = TextureAtlasManager.spriteForName("objects2", "result_1.png");
				break;

			case 2:
				s = TextureAtlasManager.spriteForName("objects2", "result_2.png");
				break;

			case 3:
				s = TextureAtlasManager.spriteForName("objects2", "result_3.png");
				break;
			case 4:
				s = TextureAtlasManager.spriteForName("objects2", "result_4.png");
				break;
			case 5:
				s = TextureAtlasManager.spriteForName("objects2", "result_5.png");
				break;
			case 6:
				s = TextureAtlasManager.spriteForName("objects2", "result_6.png");
				break;
			case 7:
				s = TextureAtlasManager.spriteForName("objects2", "result_7.png");
				break;
			case 8:
				s = TextureAtlasManager.spriteForName("objects2", "result_8.png");
				break;
			case 9:
				s = TextureAtlasManager.spriteForName("objects2", "result_9.png");
				break;
			}
			width += s.getWidth();
			this.numSprites[i] = s;
			this.mSingleScoreLayer.addChild(s);
		}

		// gui arrangement
		float posx = (Director.getInstance().getWindowSize().width / 2) - (width / 2);
		final float posy = Director.getInstance().getWindowSize().height * 0.75f;

		posx += this.scoreLabel.getWidth() / 2;
		this.scoreLabel.setPosition(posx, posy);
		posx += this.scoreLabel.getWidth() / 2;

		for (int i = 0; i < buf.length(); ++i) {
			posx += this.numSprites[i].getWidth() / 2;
			this.numSprites[i].setPosition(posx, posy);
			posx += this.numSprites[i].getWidth() / 2;
		}

		if (this.scoreLabelEnd != null) {
			posx += this.scoreLabelEnd.getWidth() / 2;
			this.scoreLabelEnd.setPosition(posx, posy);
			posx += this.scoreLabelEnd.getWidth() / 2;
		}
	}

	@Override
	public void onStop(int actionPointer) {
		// The actions are stopped before the game is finished, so the bounce cannot keep moving a
		// layer the scene is done with.
		this.playScene.setTouchEnabled(true);
		this.stopAllActions();
		WiGameManager.finishGame(this.playScene);
	}

	@Override
	public void onStart(int actionPointer) {

	}

	@Override
	public void onUpdate(int actionPointer, float t) {

	}

	public void onTryAgain() {
		// With no trials left, the theme is unlocked and try mode is left; if the unlock does not
		// take, nothing restarts. Otherwise the stored count drops by one, so 2 becomes 1. The
		// round then restarts with the same settings.
		Theme curTheme = this.playScene.getSettings().getTheme();
		int tryTimes = GameSettings.getTryTimesOfTheme(curTheme);
		if (tryTimes == 0) {
			ThemeManager.unLockTheme(this.playScene.getSettings().getTheme());
			if (!ThemeManager.isThemeUnlocked(this.playScene.getSettings().getTheme())) {
				return;
			}
			this.playScene.getSettings().setTryMode(false);
		} else {
			tryTimes--;
			GameSettings.setTryTimesOfTheme(this.playScene.getSettings().getTheme(), tryTimes);
		}

		Main.setAdView(false);
		Director.getInstance().replaceScene(PlayScene.scene(this.playScene.getSettings()));
	}
}
