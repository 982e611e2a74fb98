/*
 * Builds the theme-and-difficulty selection screen. A carousel of theme logos at the top is
 * switched with two animated arrows, and one of two menus sits below it in the same spot. The
 * constructor builds the theme order once. selectTheme keeps selectThemeIndex, currentTheme and
 * themeName in step, and uses the unlock state to show either the difficulty menu or the lock
 * menu. switchingTheme is set by selectTheme and cleared when the slide-in ends; while it is set,
 * the arrow, try and unlock handlers ignore input. Picking a difficulty builds GameSettings for
 * the shown theme and swaps in the play scene.
 */
package com.torterel.down.scenes;

import android.content.BroadcastReceiver;

import com.torterel.down.GameSettings;
import com.torterel.down.R;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.WiOfferManager;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.theme.Theme;
import com.wiyun.engine.theme.ThemeManager;
import com.wiyun.engine.transitions.LeftPushInTransition;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends MainLayer, so its background and sound toggle lie under everything added here.
 */
public class GameSelectScene extends MainLayer implements
		INodeVirtualMethods {

	/**
	 * Difficulty menu, shown for unlocked themes; lockMenu takes its place for locked ones.
	 */
	private Menu levelMenu;
	/**
	 * Selection frames in carousel order; selectTheme treats index 0 as always unlocked.
	 */
	private List<ThemeLogo> themeLogs;
	/**
	 * The frame currently added to the layer; selectTheme removes it and replaces this reference.
	 */
	private Sprite currentTheme;

	/**
	 * Title image shown under the logo only while the shown theme is locked.
	 */
	private Sprite currentThemeLabel;

	/**
	 * Index into themeLogs of the shown theme; the arrow handlers wrap it around at both ends.
	 */
	private int selectThemeIndex = 0;

	private boolean switchingTheme = false;

	/**
	 * Pairs a theme key with its selection frame, whose child 0 is the logo and child 1 the lock
	 * icon.
	 */
	private static class ThemeLogo {
		String name;

		Sprite logo;

		public ThemeLogo(String name, Sprite logo) {
			super();
			this.name = name;
			this.logo = logo;
		}
	}

	/**
	 * Wraps a new layer in an auto-released scene, ready for Director.replaceScene.
	 */
	public static Scene scene() {

		Scene scene = Scene.make();

		GameSelectScene layer = new GameSelectScene();

		scene.addChild(layer);

		scene.autoRelease(true);

		return scene;
	}

	static final int themeNodeTag = new String("ThemeNode").hashCode(); //$NON-NLS-1$
	private String themeName;

	public GameSelectScene() {

		// Routes the engine's node callbacks (jOnExit, jDraw and the others below) to this object.
		setJavaVirtualMethods(this);
		setKeyEnabled(true);

		/*
		 * 主题
		 */
		HashMap<String, ThemeLogo> availableThemes = new HashMap<String, ThemeLogo>();

		// Each theme gets a frame sprite with its logo centred and a hidden lock icon in the
		// lower-right quarter, so a 200 by 100 frame puts the lock at (150, 25).
		for (Theme theme : ThemeManager.getInstance().getThemes().values()) {
			Sprite selectionFrame = Sprite
					.make(R.drawable.selection_frame);

			Sprite lock = TextureAtlasManager.spriteForName("objects2", "lock.png"); //$NON-NLS-1$ //$NON-NLS-2$

			Sprite themeLogo = theme.getLogo();

			themeLogo.setAnchorPercent(0.5f, 0.5f);

			themeLogo.setPosition(selectionFrame.getWidth() / 2.0f,
					selectionFrame.getHeight() / 2.0f);

			lock.setPosition(selectionFrame.getWidth() * 3.0f / 4.0f,
					selectionFrame.getHeight() / 4.0f);

			lock.setTag(TAG_LOCK);
			lock.setVisible(false);

			// The logo is added before the lock, so the lock is child index 1, which selectTheme
			// reads with getChild(1).
			selectionFrame.addChild(themeLogo);
			selectionFrame.addChild(lock);

			availableThemes.put(theme.getKey(),
					new ThemeLogo(theme.getKey(), selectionFrame));
		}

		themeLogs = new ArrayList<GameSelectScene.ThemeLogo>();

		String[] defaultThemes = new String[] { "sky", "trees", "ocean", "space" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// The four default keys come first, in this fixed order, and are removed from the map. The
		// remaining themes are then appended in the map's own iteration order and are not added
		// twice.
		for (String name : defaultThemes) {
			ThemeLogo theme = availableThemes.get(name);
			if (theme != null) {
				themeLogs.add(theme);
				availableThemes.remove(name);
			}
		}

		themeLogs.addAll(availableThemes.values());

		/*
		 * 可选难度
		 */

		MenuItemSprite item_easy = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_level1_normal.png"), TextureAtlasManager.menu("btn_level1_pressed.png"), null, this, "onEasyLevel"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		MenuItemSprite item_normal = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_level2_normal.png"), TextureAtlasManager.menu("btn_level2_pressed.png"), null, this, "onNormalLevel"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		MenuItemSprite item_hard = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_level3_normal.png"), TextureAtlasManager.menu("btn_level3_pressed.png"), null, this, "onHardLevel"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		MenuItemSprite item_morelevels = MenuItemSprite.make(
				R.drawable.btn_more_normal,
				R.drawable.btn_more_pressed, 0, this, "onMoreLevels"); //$NON-NLS-1$

		MenuItemSprite item_main = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_mainmenu_normal.png"), TextureAtlasManager.menu("btn_mainmenu_pressed.png"), null, this, "onMainMenu"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// Items stack top to bottom in argument order; the spacing is resolved from dp so it
		// scales with screen density.
		levelMenu = Menu.make(item_morelevels, item_easy, item_normal,
				item_hard, item_main);

		levelMenu.alignItemsVertically(ResolutionIndependent
				.resolveDp(-15.0f));
		addChild(levelMenu);

		/*
		 * 锁住的主题
		 */
		MenuItemSprite item_morelevels2 = MenuItemSprite.make(
				R.drawable.btn_more_normal,
				R.drawable.btn_more_pressed, 0, this, "onMoreLevels"); //$NON-NLS-1$

		MenuItemSprite item_unlock = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_unlock_normal.png"), TextureAtlasManager.menu("btn_unlock_pressed.png"), null, this, "onUnlock"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// A second main-menu item is made because the first one already belongs to levelMenu.
		item_main = MenuItemSprite.make(
				TextureAtlasManager.menu("btn_mainmenu_normal.png"), TextureAtlasManager.menu("btn_mainmenu_pressed.png"), null, this, "onMainMenu"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		MenuItemSprite item_try = MenuItemSprite.make(
				TextureAtlasManager.menuTry("btn_normal_shiwan.png"), TextureAtlasManager.menuTry("btn_pressed_shiwan.png"), null, this, "onFiniteTry"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		lockMenu = Menu.make(item_morelevels2, item_unlock, item_try,
				item_main);

		lockMenu
				.alignItemsVertically(ResolutionIndependent.resolveDp(-10.0f));
		addChild(lockMenu);

		// Starts hidden and disabled, since the first theme is always shown as unlocked.
		lockMenu.setVisible(false);
		lockMenu.setEnabled(false);

		/*
		 * 左右选择主题
		 */
		final Sprite leftArrow = TextureAtlasManager.spriteForName("objects2", "btn_left.png"); //$NON-NLS-1$ //$NON-NLS-2$

		Button leftButton = Button.make(leftArrow, leftArrow, leftArrow,
				null, this, "onLeft"); //$NON-NLS-1$

		// The same left-arrow image, mirrored horizontally below so it points right.
		final Sprite rightArrow = TextureAtlasManager.spriteForName("objects2", "btn_left.png"); //$NON-NLS-1$ //$NON-NLS-2$

		rightArrow.setFlipX(true);

		Button rightButton = Button.make(rightArrow, rightArrow, rightArrow,
				null, this, "onRight"); //$NON-NLS-1$

		addChild(leftButton);
		addChild(rightButton);


		// Four frames of 0.1 s loop every 0.4 s, and both arrows run this same animation.
		Animation anim = new Animation(1);
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "btn_left.png")); //$NON-NLS-1$
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "btn_left2.png")); //$NON-NLS-1$
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "btn_left.png")); //$NON-NLS-1$
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "btn_left3.png")); //$NON-NLS-1$

		leftArrow.runAction(RepeatForever.make(Animate.make(anim)));
		rightArrow.runAction(RepeatForever.make(Animate.make(anim)));

		// Needs at least one loaded theme; with an empty list this get throws.
		currentTheme = themeLogs.get(0).logo;

		themeName = themeLogs.get(0).name;

		// Z order 999 keeps the logo above the arrows and menus; selectTheme adds each new logo at
		// the same order.
		addChild(currentTheme, 999);

		currentThemeLabel = Sprite.make(R.drawable.ocean_title);

		currentThemeLabel.setVisible(false);
		addChild(currentThemeLabel);

		WYSize size = Director.getInstance().getWindowSize();

		// The logo row sits at three quarters of the window height and the menus at one quarter;
		// an 800-high window gives 600 and 200.
		float themeY = size.height * 3.0f / 4.0f;

		currentTheme.setPosition(size.width / 2.0f, themeY);

		// The label sits below the logo by half the logo's height plus 15 sp.
		currentThemeLabel.setPosition(size.width / 2.0f, themeY
				- ResolutionIndependent.resolveSp(15.0f)
				- currentTheme.getHeight() / 2.0f);

		// Each arrow is placed half its width in from its window edge, so it is flush with that
		// edge.
		leftButton.setPosition(leftButton.getWidth() / 2.0f, themeY);
		rightButton.setPosition(size.width - rightButton.getWidth() / 2.0f,
				themeY);

		themeY = size.height / 4.0f;
		levelMenu.setPosition(size.width / 2.0f, themeY);
		lockMenu.setPosition(size.width / 2.0f, themeY);
	}

	private static final int TAG_LOCK = 1;
	private Menu lockMenu;

	private BroadcastReceiver purchaseReceiver = null;
	private BroadcastReceiver loginReceiver = null;

	/**
	 * Reads the current theme's try count and lowers it by one when nonzero, so 3 becomes 2 and 0
	 * stays 0. A fresh GameSettings then carries the level, try mode and theme into the play
	 * scene, which replaces this one without a transition.
	 */
	private void startGameWithLevel(int level, boolean tryMode) {

		Theme curTheme = ThemeManager.getInstance().getTheme(themeName);

		int tryTimes = GameSettings.getTryTimesOfTheme(curTheme);

		if (tryTimes != 0) {
			GameSettings.setTryTimesOfTheme(curTheme, tryTimes - 1);
		}

		GameSettings settings = new GameSettings();
		settings.setTryMode(tryMode);
		settings.setLevel(level);

		settings.setTheme(curTheme);
		Director.getInstance().replaceScene(PlayScene.scene(settings));
	}

	/**
	 * Shows the theme at index, swapping menus and lock icon by lock state. A direction of 1
	 * slides it in from the right, -1 from the left, and 0 swaps it in place. switchingTheme
	 * blocks input until the switch finishes.
	 */
	private Sprite selectTheme(int index, int direction) {
		switchingTheme = true;
		// Another theme is shown without the try taken for the last one.
		tryModeFlag = false;
		selectThemeIndex = index;

		Sprite nextTheme = themeLogs.get(index).logo;

		// Index 0 is never locked; every other theme asks WiOfferManager for its unlock state.
		boolean themeLocked = (index == 0 ? false : !WiOfferManager
				.isThemeUnlocked(ThemeManager.getInstance().getTheme(
						themeLogs.get(index).name)));

		// Child 1 of the frame is the lock icon added in the constructor.
		Node lockIcon = nextTheme.getChild(1);

		if (themeLocked) {
			lockMenu.setVisible(true);
			lockMenu.setEnabled(true);
			levelMenu.setVisible(false);
			levelMenu.setEnabled(false);

			lockIcon.setVisible(true);
		} else {
			lockMenu.setVisible(false);
			lockMenu.setEnabled(false);
			levelMenu.setVisible(true);
			levelMenu.setEnabled(true);

			lockIcon.setVisible(false);
		}

		// The outgoing logo's position becomes the point where the incoming logo settles.
		float tx = currentTheme.getPositionX();
		float ty = currentTheme.getPositionY();

		if (direction != 0) {

			Action slideOut;
			final Sprite outgoing = currentTheme;

			// The outgoing logo slides fully off screen, to the side opposite where the new one
			// enters, and is taken off the scene there.
			if (direction > 0) {
				// For a rightward step the outgoing logo ends at minus its own width, fully past
				// the left edge.
				slideOut = MoveTo.make(
						0.2f,
						tx,
						ty,
						-currentTheme.getWidth(),
						ty);
			} else {
				slideOut = MoveTo.make(
						0.2f,
						tx,
						ty,
						Director.getInstance().getWindowSize().width
								+ currentTheme.getWidth(),
						ty);
			}

			// Removes the old frame once its slide-out stops, passing true so its actions are
			// cleaned up too.
			slideOut.setCallback(new Action.Callback() {

				@Override
				public void onUpdate(int actionPointer, float normalizedTime) {
				}

				@Override
				public void onStop(int actionPointer) {
					removeChild(outgoing, true);
				}

				@Override
				public void onStart(int actionPointer) {
				}
			});

			currentTheme.runAction(slideOut);

			// The incoming logo starts one width past the edge it enters from. With a 480-wide
			// window and a 200-wide logo it starts at 680 and settles at 240.
			if (direction > 0) {
				nextTheme.setPosition(Director.getInstance()
						.getWindowSize().width
						+ nextTheme.getWidth(), ty);
			} else {
				nextTheme.setPosition(-nextTheme.getWidth(), ty);
			}

			// Added before the slide starts, so it is drawn while moving in.
			addChild(nextTheme, 999);

			// The slide-in takes 1 s with an elastic ease. switchingTheme clears only when it
			// stops, so input stays blocked well after the 0.2 s slide-out ends.
			Action slideIn = EaseElasticOut.make(MoveTo.make(1.0f,
					nextTheme.getPositionX(), ty, tx, ty));

			slideIn.setCallback(new Action.Callback() {

				@Override
				public void onUpdate(int actionPointer, float normalizedTime) {
				}

				@Override
				public void onStop(int actionPointer) {
					switchingTheme = false;

				}

				@Override
				public void onStart(int actionPointer) {
				}
			});

			nextTheme.runAction(slideIn);
		} else {
			// Direction 0 swaps the logos without animation and unblocks input at once.
			removeChild(currentTheme, true);
			addChild(nextTheme, 999);
			switchingTheme = false;
		}

		// currentTheme and themeName change at once, before any animation ends, so later handlers
		// read the new theme.
		currentTheme = nextTheme;

		themeName = themeLogs.get(index).name;

		if (themeLocked) {
			currentThemeLabel.setVisible(true);

			// Only trees, ocean and space have title images here; for any other key the label
			// keeps whatever frame it last had.
			if (themeName.equals("trees")) { //$NON-NLS-1$
				currentThemeLabel.setDisplayFrame(SpriteFrame.make(0,
						Texture2D.makePNG(R.drawable.trees_title)));
			} else if (themeName.equals("ocean")) { //$NON-NLS-1$
				currentThemeLabel.setDisplayFrame(SpriteFrame.make(0,
						Texture2D.makePNG(R.drawable.ocean_title)));
			} else if (themeName.equals("space")) { //$NON-NLS-1$
				currentThemeLabel.setDisplayFrame(SpriteFrame.make(0,
						Texture2D.makePNG(R.drawable.space_title)));
			}
		} else {
			currentThemeLabel.setVisible(false);
		}
		return nextTheme;
	}

	public void onLeft() {
		if (switchingTheme) {
			return;
		}

		int currentIndex = selectThemeIndex;

		// Wraps from the first theme to the last: with four themes, index 0 becomes 3.
		if (--currentIndex < 0) {
			currentIndex = themeLogs.size() - 1;
		}

		selectTheme(currentIndex, -1);
	}

	public void onRight() {
		if (switchingTheme) {
			return;
		}

		int currentIndex = selectThemeIndex;

		// Wraps from the last theme back to index 0.
		if (++currentIndex >= themeLogs.size()) {
			currentIndex = 0;
		}

		selectTheme(currentIndex, 1);
	}

	/**
	 * Set only when onFiniteTry uses a remaining try. It is passed to the game as try mode, and
	 * selectTheme resets it.
	 */
	private boolean tryModeFlag = false;

	public void onEasyLevel() {
		startGameWithLevel(GameSettings.LEVEL_EASY, tryModeFlag);
	}

	public void onNormalLevel() {
		startGameWithLevel(GameSettings.LEVEL_NORMAL, tryModeFlag);
	}

	public void onHardLevel() {
		startGameWithLevel(GameSettings.LEVEL_HARD, tryModeFlag);
	}

	/**
	 * Both "more" items step to the previous theme, exactly like the left arrow.
	 */
	public void onMoreLevels() {
		onLeft();
	}

	@Override
	public void jOnExit() {
		if (loginReceiver != null) {
			Director.getInstance().getContext().unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}

		if (purchaseReceiver != null) {
			Director.getInstance().getContext().unregisterReceiver(purchaseReceiver);
			purchaseReceiver = null;
		}
	}

	/**
	 * Returns to the main menu with a 0.5 s push-in from the left.
	 */
	public void onMainMenu() {
		Director.getInstance().replaceScene(
				LeftPushInTransition.make(0.5f, MainMenuScene.scene()));
	}

	@Override
	protected boolean onBackButton() {
		onMainMenu();
		return true;
	}

	@Override
	public void jDraw() {

	}

	@Override
	public void jOnEnter() {
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
	}

	/**
	 * With tries left, this switches to try mode and shows the difficulty menu. With none left, it
	 * tries to unlock the theme and shows the menu in normal mode only if the theme then reports
	 * unlocked; otherwise the lock menu stays up.
	 */
	public void onFiniteTry() {
		if (switchingTheme) {
			return;
		}

		Theme curTheme = ThemeManager.getInstance().getTheme(themeName);

		int tryTimes = GameSettings.getTryTimesOfTheme(curTheme);

		if (tryTimes == 0) {
			ThemeManager.unLockTheme(curTheme);

			if (!ThemeManager.isThemeUnlocked(curTheme)) {
				return;
			} else {
				tryModeFlag = false;
			}
		} else {
			tryModeFlag = true;
		}

		lockMenu.setVisible(false);
		lockMenu.setEnabled(false);
		levelMenu.setVisible(true);
		levelMenu.setEnabled(true);
	}

	/**
	 * Passes the current theme and this scene to WiOfferManager, then shows its offer.
	 */
	public void onUnlock() {
		if (switchingTheme) {
			return;
		}

		Theme curTheme = ThemeManager.getInstance().getTheme(themeName);

		WiOfferManager.setActiveTheme(curTheme);
		WiOfferManager.setGameSelectScene(this);
		WiOfferManager.showOffer();

	}

	/**
	 * Swaps the lock menu for the difficulty menu, leaving tryModeFlag and the lock icon as they
	 * are.
	 */
	public void onUnlockSuc() {
		lockMenu.setVisible(false);
		lockMenu.setEnabled(false);
		levelMenu.setVisible(true);
		levelMenu.setEnabled(true);
	}
}
