/*
 * Template for building a PlayScene: makeGame fixes the order in which subclasses fill in panels,
 * awards, rules, result layer, roles and sounds, then returns the ready scene.
 */
package com.torterel.down.modes;

import com.torterel.down.GameSettings;
import com.torterel.down.SoundManager;
import com.torterel.down.awards.AwardManager;
import com.torterel.down.layers.ResultLayer;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.scenes.PlayScene;

// 游戏模式的基类
public abstract class GameMode {
	// 游戏设置
	protected GameSettings settings;

	// 整体创建游戏的流程
	public PlayScene makeGame(GameSettings settings) {
		// Stored first because subclass hooks such as CommGameMode.setupRules read this field;
		// those hooks see null if called without makeGame.
		this.settings = settings;

		PlayScene scene = new PlayScene(settings);
		PanelManager panelManager = new PanelManager(scene);
		AwardManager awardManager = new AwardManager(scene);

		this.setupPanels(scene, panelManager);
		this.setupAwards(scene, awardManager);
		this.setupRules(scene, panelManager);
		scene.setPanelManager(panelManager);
		scene.setAwardManager(awardManager);
		scene.setResultLayer(makeResultLayer(scene));
		this.setupRoles(scene);
		// create() runs only after setupRoles has registered the roles and chosen the current one.
		scene.getPlayer().create();
		this.setupSounds(SoundManager.getInstance());
		return scene;
	}

	// 构建结果层
	protected abstract ResultLayer makeResultLayer(PlayScene scene);

	// 设置游戏中可能出现的奖励对象实现
	protected abstract void setupAwards(PlayScene scene, AwardManager awardManager);

	// 设置游戏中可能出现的障碍物实现
	protected abstract void setupPanels(PlayScene scene, PanelManager pm);

	// 设置游戏中可能出现的角色实现
	protected abstract void setupRoles(PlayScene scene);

	// 设置游戏中控制障碍物和奖励出现规则的实现
	protected abstract void setupRules(PlayScene scene, PanelManager pm);

	// 设置游戏中可能需要的声音
	protected abstract void setupSounds(SoundManager soundManager);

}
