package com.torterel.down.layers;

import com.torterel.down.Main;
import com.torterel.down.scenes.MainMenuScene;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.utils.ResolutionIndependent;

/**
 * The game result layer. Display the score.
 */
public abstract class ResultLayer extends Layer {
	/**
	 * Built from the constructor, which calls the overridable hooks in order: createMenu,
	 * createLayers, layout. Subclass fields are not initialised yet when these run.
	 */
	protected Menu menu;

	protected PlayScene playScene;

	public ResultLayer(PlayScene playScene) {
		// Set before createMenu() because subclass menus read the scene's settings.
		this.playScene = playScene;

		menu = createMenu();
		menu.alignItemsVertically(ResolutionIndependent.resolveDp(0));
		addChild(menu);

		createLayers();

		layout();
	}

	/**
	 * You should override this method to load layout for this layer
	 */
	protected void layout() {
		
	}

	/**
	 * Must not return null; the constructor aligns and adds it immediately.
	 */
	protected abstract Menu createMenu();

	/**
	 * You should implement method this create all sub layers, sprites of this layer.
	 */
	protected void createLayers() {

	}

	public void onPlayAgain() {
		Main.setAdView(false);
		Director.getInstance().replaceScene(PlayScene.scene(playScene.getSettings()));
	}

	public void onMainMenu() {
		Main.setAdView(false);
		Director.getInstance().replaceScene(MainMenuScene.scene());
	}

	public void show() {

	}
}
