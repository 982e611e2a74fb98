/*
 * Builds the main menu layer: a logo, a vertical menu of four sprite items, and about and help
 * corner buttons, each wired by method-name string to a handler on this object. Start replaces the
 * scene with the game-select scene, while the other three items set Main.MAIN_SCENE_VISIBLE and
 * open WiGame screens. About and help open as centred popup layers that swing in with an
 * OrbitCamera, with the menu faded and disabled and the corner buttons hidden until onHidePage
 * restores them. Switching between popups rotates the current one edge-on, then a CallFunc removes
 * it and builds the other. Enter and exit callbacks toggle the ad view.
 */
package com.torterel.down.scenes;

import com.torterel.down.Main;
import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.TextureAtlasManager;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.OrbitCamera;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.RightPushInTransition;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.game.WiGame;

public class MainMenuScene extends MainLayer implements INodeVirtualMethods {

	private Button mAboutButton;
	private Button mHelpButton;
	private Menu mMainmenu;

	/**
	 * Wraps a fresh menu layer in a new Scene marked for auto-release, ready to be handed to the
	 * director or a transition.
	 */
	public static Scene scene() {
		Scene scene = Scene.make();
		Layer layer = new MainMenuScene();
		scene.addChild(layer);
		scene.autoRelease(true);

		return scene;
	}

	public MainMenuScene() {
		WYSize s = Director.getInstance().getWindowSize();

		Sprite logo = Sprite.make(R.drawable.game_logo);
		addChild(logo);
		logo.setPosition(s.width / 2, s.height * 3 / 4);

		// Each item names its handler as a string on this object, so renaming onGameStart or the
		// other handlers must be matched in these strings.
		MenuItemSprite startItem = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_start_normal.png"),
				TextureAtlasManager.menu("btn_start_pressed.png"), null, this,
				"onGameStart");
		MenuItemSprite scoresItem = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_high_scores_normal.png"),
				TextureAtlasManager.menu("btn_high_scores_pressed.png"), null,
				this, "onHighScores");
		MenuItemSprite wigameItem = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_wigame_normal.png"),
				TextureAtlasManager.menu("btn_wigame_pressed.png"), null, this,
				"onWiGame");
		MenuItemSprite moregamesItem = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_moregames_normal.png"),
				TextureAtlasManager.menu("btn_moregames_pressed.png"), null,
				this, "onMoreGames");

		mMainmenu = Menu.make(startItem, scoresItem, wigameItem, moregamesItem);
		// Zero dp padding stacks the four items with no gap between them.
		mMainmenu.alignItemsVertically(ResolutionIndependent.resolveDp(0));
		addChild(mMainmenu);
		mMainmenu.setPosition(s.width / 2, s.height / 3);

		Sprite about = TextureAtlasManager.spriteForName("objects2", "about.png");
		mAboutButton = Button.make(about, about, null, null, this, "onAbout");
		// Lower-left corner: x is the sprite's full width and y its height plus 50dp; the help
		// button below mirrors this against the right edge.
		mAboutButton.setPosition(about.getWidth(), about.getHeight() + ResolutionIndependent.resolveDp(50));
		addChild(mAboutButton);

		Sprite help = TextureAtlasManager.spriteForName("objects2", "help.png");
		mHelpButton = Button.make(help, help, null, null, this, "onHelp");
		mHelpButton.setPosition(s.width - help.getWidth(), help.getHeight() + ResolutionIndependent.resolveDp(50));
		addChild(mHelpButton);

		// Registers this object as the receiver of the jDraw, jOnEnter and other j-prefixed
		// callbacks below; without it the ad toggles would not run.
		setJavaVirtualMethods(this);

		SoundManager.getInstance().playBackgroundMusic(R.raw.bg, 1);
	}

	@Override
	public void jDraw() {
	}

	@Override
	public void jOnEnter() {
		Main.setAdView(true);
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		// The ad view is switched on both on enter and again once the entering transition
		// finishes.
		Main.setAdView(true);
	}

	@Override
	public void jOnExit() {
		Main.setAdView(false);
	}

	public void onGameStart() {
		Main.MAIN_SCENE_VISIBLE = true;
		Director.getInstance().replaceScene(
				RightPushInTransition.make(0.5f, GameSelectScene.scene()));
	}

	public void onHighScores() {
		Main.MAIN_SCENE_VISIBLE = true;
		WiGame.openLeaderboards();
	}

	public void onWiGame() {
		Main.MAIN_SCENE_VISIBLE = true;
		WiGame.startUI();
	}

	public void onMoreGames() {
		Main.MAIN_SCENE_VISIBLE = true;
		WiGame.openDeveloperGames();
	}

	/**
	 * Undoes what onAbout and onHelp set up: fades the menu back, re-enables it and shows the
	 * corner buttons again.
	 */
	public void onExitPopover() {
		mMainmenu.runAction(FadeIn.make(1));
		mMainmenu.setEnabled(true);
		mHelpButton.setVisible(true);
		mAboutButton.setVisible(true);
	}

	/**
	 * Runs from the CallFunc at the end of a page's closing rotation, so the page is detached only
	 * after it has turned edge-on.
	 */
	public void onExitPage(Object page) {
		removeChild((Layer) page, true);
	}

	public void onHidePage(Layer page) {
		// Rotates the page from 0 to 90 degrees over half a second, then removes it; onExitPopover
		// runs at once, so the menu fades back while the page is still turning.
		page.runAction(Sequence.make(OrbitCamera.make(0.5f, 1, 0, 0, 90, 0, 0),
				CallFunc.make(new TargetSelector(this, "onExitPage(Object)",
						new Object[] { page }))));
		onExitPopover();
	}
	/**
	 * Popup sized to its background image and centred in the window; its close and help buttons
	 * call the enclosing scene's methods.
	 */
	class AboutPage extends Layer {
		public AboutPage() {
			WYSize s = Director.getInstance().getWindowSize();
			Sprite bg = Sprite.make(R.drawable.help_bg);
			WYSize s2 = WYSize.make(bg.getWidth(), bg.getHeight());

			setContentSize(s2.width, s2.height);
			// Centring example: a 480-wide window and a 400-wide background give x = (480 - 400) /
			// 2 = 40.
			setPosition((s.width - s2.width) / 2, (s.height - s2.height) / 2);

			bg.setPosition(s2.width / 2, s2.height / 2);
			addChild(bg);

			Sprite titleIcon = TextureAtlasManager.menu("icon_about.png");
			titleIcon.setPosition(s2.width / 2, s2.height - titleIcon.getHeight());
			addChild(titleIcon);

			Sprite close = TextureAtlasManager.spriteForName("objects2", "close.png");
			Button btnClose = Button.make(close, close, null, null, this,
					"onClose");
			// Offsetting by half the sprite's size places the close button's centre so it sits
			// flush in the top-right corner; the help button does the same top-left.
			btnClose.setPosition(s2.width - close.getWidth() / 2, s2.height
					- close.getHeight() / 2);
			addChild(btnClose);

			Sprite help = TextureAtlasManager.spriteForName("objects2", "help.png");

			Button btnHelp = Button.make(help, help, null, null, this,
					"onHelp");
			btnHelp.setPosition(help.getWidth() / 2, s2.height
					- help.getHeight() / 2);
			addChild(btnHelp);

			Sprite text = Sprite.make(R.drawable.text_about);
			text.setPosition(s2.width / 2, s2.height / 2);
			addChild(text);

		}

		public void onClose() {
			onHidePage(this);
		}

		public void onHelp() {
			onSwitchHelp(this);
		}

	}

	/**
	 * Called after the outgoing page finishes its turn; the menu stays disabled because nothing
	 * here re-enables it, and the new page swings in from -90 to 0 degrees.
	 */
	public void onShowAboutPage(Object page) {
		Main.MAIN_SCENE_VISIBLE = true;
		removeChild((Layer) page, true);

		AboutPage about = new AboutPage();
		addChild(about);

		mMainmenu.runAction(FadeOut.make(0.5f));

		about.runAction(OrbitCamera.make(0.5f, 1, 0, -90, 90, 0, 0));
	}

	public void onSwitchAbout(Layer page) {
		page.runAction(Sequence.make(OrbitCamera.make(0.5f, 1, 0, 0, 90, 0, 0),
				CallFunc.make(new TargetSelector(this,
						"onShowAboutPage(Object)", new Object[] { page }))));
	}

	class HelpPage extends Layer {
		private Texture2D mHelpTexture;

		public HelpPage() {
			WYSize s = Director.getInstance().getWindowSize();
			Sprite bg = Sprite.make(R.drawable.help_bg);
			WYSize s2 = WYSize.make(bg.getWidth(), bg.getHeight());

			setContentSize(s2.width, s2.height);
			setPosition((s.width - s2.width) / 2, (s.height - s2.height) / 2);

			bg.setPosition(s2.width / 2, s2.height / 2);
			addChild(bg);

			Sprite titleIcon = TextureAtlasManager.menu("icon_help.png");
			titleIcon.setPosition(s2.width / 2, s2.height - titleIcon.getHeight());
			addChild(titleIcon);

			Sprite demo = Sprite.make(R.drawable.help_demo);
			demo.setPosition(s2.width / 2, s2.height - titleIcon.getHeight() * 1.5f
					- demo.getHeight() / 2);
			addChild(demo);

			Sprite close = TextureAtlasManager.spriteForName("objects2", "close.png");
			Button btnClose = Button.make(close, close, null, null, this,
					"onClose");
			btnClose.setPosition(s2.width - close.getWidth() / 2, s2.height
					- close.getHeight() / 2);
			addChild(btnClose);

			Sprite about = TextureAtlasManager.spriteForName("objects2", "about.png");
			Button btnAbout = Button.make(about, about, null, null, this,
					"onAbout");
			btnAbout.setPosition(about.getWidth() / 2, s2.height
					- about.getHeight() / 2);
			addChild(btnAbout);

			// Height of the scrolling text window: from the bottom of the demo image down to 20dp
			// above the layer's base.
			float height = demo.getPositionY() - demo.getHeight() / 2
					- ResolutionIndependent.resolveDp(20);

			mHelpTexture = Texture2D.makePNG(R.drawable.text_help);
			// The window starts with origin.y = 50 - height, mostly above the top of the text, so
			// the text scrolls in from empty.
			WYRect rect = WYRect.make(0, -height + 50, mHelpTexture.getWidth(),
					height);

			WYRect r = WYRect.make(rect.origin, rect.size);
			// Trims the part of the window above the texture. Example: height 300 gives origin.y
			// -250, so r becomes origin 0 with height 300 - 250 = 50.
			if (rect.origin.y < 0) {
				r.origin.y = 0;
				r.size.height += rect.origin.y;
			}

			Sprite text = Sprite.make(mHelpTexture, r);
			// Bottom edge stays 10dp above the layer's base; the centre rises by half the visible
			// height as the window fills.
			text.setPosition(s2.width / 2, ResolutionIndependent.resolveDp(10)
					+ r.size.height / 2);
			addChild(text);

			// Runs every 0.1 seconds; rect is the scroll state that onUpdate advances, and 30 is
			// the duration of one full cycle.
			schedule(new TargetSelector(this,
					"onUpdate(float, float, Object, Object)", new Object[] {
							0.0f, 30.0f, text, rect }), 0.1f);
		}

		// Scrolls the visible window over the help text, wrapping around after the end
		public void onUpdate(final float dt, final float duration, Object t,
				Object r) {
			Sprite text = (Sprite) t;
			WYRect rect = (WYRect) r;

			// Advances by the cycle length (texture height plus window height) times dt /
			// duration. Example: texture 1000, window 300, dt 0.1, duration 30 gives about 4.33
			// per call.
			rect.origin.y += (mHelpTexture.getHeight() + rect.size.height) * dt
					/ duration;

			// Wraps by one full cycle. With the numbers above, origin 1002 becomes 1002 - 1300 =
			// -298, so the window is again just above the text.
			if (rect.origin.y >= mHelpTexture.getHeight()) {
				rect.origin.y -= (mHelpTexture.getHeight() + rect.size.height);
			}
			WYRect r2 = WYRect.make(rect.origin, rect.size);
			// Same trim as in the constructor, applied to a fresh rect so the scroll state in rect
			// keeps its negative origin.
			if (rect.origin.y < 0) {
				r2.origin.y = 0;
				r2.size.height += rect.origin.y;
			}

			text.setTextureRect(r2);
			text.setPosition(text.getPositionX(),
					ResolutionIndependent.resolveDp(10) + r2.size.height / 2);
		}

		public void onClose() {
			onHidePage(this);
		}

		public void onAbout() {
			onSwitchAbout(this);
		}
	}

	public void onShowHelpPage(Object page) {
		Main.MAIN_SCENE_VISIBLE = true;
		removeChild((Layer) page, true);

		HelpPage help = new HelpPage();
		addChild(help);

		mMainmenu.runAction(FadeOut.make(0.5f));

		help.runAction(OrbitCamera.make(0.5f, 1, 0, -90, 90, 0, 0));
	}

	public void onSwitchHelp(Layer page) {
		page.runAction(Sequence.make(OrbitCamera.make(0.5f, 1, 0, 0, 90, 0, 0),
				CallFunc.make(new TargetSelector(this,
						"onShowHelpPage(Object)", new Object[] { page }))));
	}

	/**
	 * Hides the corner buttons and disables the menu before adding the popup, so only the popup's
	 * own buttons respond until onExitPopover.
	 */
	public void onAbout() {
		mHelpButton.setVisible(false);
		mAboutButton.setVisible(false);
		mMainmenu.setEnabled(false);
		AboutPage about = new AboutPage();
		addChild(about);

		mMainmenu.runAction(FadeOut.make(0.5f));

		about.runAction(OrbitCamera.make(0.5f, 1, 0, -90, 90, 0, 0));
	}

	/**
	 * Same sequence as onAbout with a HelpPage; onSwitchHelp and onShowHelpPage cover the path
	 * from an open About page.
	 */
	public void onHelp() {
		mHelpButton.setVisible(false);
		mAboutButton.setVisible(false);
		mMainmenu.setEnabled(false);

		HelpPage help = new HelpPage();
		addChild(help);

		mMainmenu.runAction(FadeOut.make(0.5f));

		help.runAction(OrbitCamera.make(0.5f, 1, 0, -90, 90, 0, 0));
	}

}
