/*
 * Standard game setup, driven by GameMode.makeGame through its hooks. It registers five player
 * roles, each with its own set of actors, thirteen named panel classes, seven awards, and a ruler
 * list whose level ruler depends on the settings. ChallengeMode extends it and calls this
 * setupRules after adding its replay ruler. The keys given to addRole are the names that
 * setCurrentRole selects. setupRules reads settings, so makeGame must have stored it first.
 */
package com.torterel.down.modes;

import com.torterel.down.GameSettings;
import com.torterel.down.Player;
import com.torterel.down.SoundManager;
import com.torterel.down.actors.ElecActor;
import com.torterel.down.actors.ExplodeActor;
import com.torterel.down.actors.FallActor;
import com.torterel.down.actors.NailActor;
import com.torterel.down.actors.TalkActor;
import com.torterel.down.actors.UFOElecActor;
import com.torterel.down.actors.UFONailActor;
import com.torterel.down.actors.WuKongExplodeActor;
import com.torterel.down.awards.AwardManager;
import com.torterel.down.awards.PowerUpAward;
import com.torterel.down.awards.SlideAward;
import com.torterel.down.awards.SpeedAward;
import com.torterel.down.awards.SpeedUpAward;
import com.torterel.down.awards.SpiderAward;
import com.torterel.down.awards.UFOAward;
import com.torterel.down.awards.WuKongAward;
import com.torterel.down.layers.CommResultLayer;
import com.torterel.down.layers.ResultLayer;
import com.torterel.down.panels.Block;
import com.torterel.down.panels.Electricity;
import com.torterel.down.panels.ExplosionPanel;
import com.torterel.down.panels.FallBlockPanel;
import com.torterel.down.panels.FallPanel;
import com.torterel.down.panels.NailPanel;
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.panels.RotationBar;
import com.torterel.down.panels.SandPanel;
import com.torterel.down.panels.ScrollingLeft;
import com.torterel.down.panels.ScrollingRight;
import com.torterel.down.panels.SlowDownBar;
import com.torterel.down.panels.Trampoline;
import com.torterel.down.panels.WrongDirection;
import com.torterel.down.roles.Aircraft;
import com.torterel.down.roles.Cow;
import com.torterel.down.roles.SkiiMan;
import com.torterel.down.roles.SpiderMan;
import com.torterel.down.roles.WuKong;
import com.torterel.down.rulers.AwardsRuler;
import com.torterel.down.rulers.PanelRuler;
import com.torterel.down.rulers.RandomRuler;
import com.torterel.down.rulers.levels.EasyRuler;
import com.torterel.down.rulers.levels.HardRuler;
import com.torterel.down.rulers.levels.NormalRuler;
import com.torterel.down.scenes.PlayScene;

import java.util.List;
import java.util.Map;

// 常规游戏模式的实现
public class CommGameMode extends GameMode {
	@Override
	protected ResultLayer makeResultLayer(PlayScene scene) {
		return new CommResultLayer(scene);
	}

	@Override
	protected void setupRoles(PlayScene scene) {
		Player player = scene.getPlayer();

		// The cow gets the full actor set (elec, nail, explode, fall and talk) and is the starting
		// role chosen at the end.
		Cow cow = new Cow(player);
		cow.addActors(new ElecActor(cow));
		cow.addActors(new NailActor(cow));
		cow.addActors(new ExplodeActor(cow));
		cow.addActors(new FallActor(cow));
		cow.addActors(new TalkActor(cow));
		player.addRole("cow", cow);

		// The ufo uses UFO versions of the elec and nail actors and has no FallActor.
		Aircraft ufo = new Aircraft(player);
		ufo.addActors(new TalkActor(ufo));
		ufo.addActors(new UFOElecActor(ufo));
		ufo.addActors(new UFONailActor(ufo));
		ufo.addActors(new ExplodeActor(ufo));
		player.addRole("ufo", ufo);

		SpiderMan spider = new SpiderMan(player);
		spider.addActors(new TalkActor(spider));
		spider.addActors(new ElecActor(spider));
		spider.addActors(new NailActor(spider));
		spider.addActors(new FallActor(spider));
		spider.addActors(new ExplodeActor(spider));
		player.addRole("spider", spider);

		// Wukong has no nail actor, and WuKongExplodeActor takes the place of ExplodeActor.
		WuKong wukong = new WuKong(player);
		wukong.addActors(new TalkActor(wukong));
		wukong.addActors(new ElecActor(wukong));
		wukong.addActors(new FallActor(wukong));
		wukong.addActors(new WuKongExplodeActor(wukong));
		player.addRole("wukong", wukong);

		// Registered under the key "skii"; like wukong it gets no NailActor.
		SkiiMan skiiman = new SkiiMan(player);
		skiiman.addActors(new TalkActor(skiiman));
		skiiman.addActors(new ElecActor(skiiman));
		skiiman.addActors(new FallActor(skiiman));
		skiiman.addActors(new ExplodeActor(skiiman));
		player.addRole("skii", skiiman);

		// Must equal a key passed to addRole above, here the cow's.
		player.setCurrentRole("cow");
	}

	@Override
	protected void setupPanels(PlayScene scene, PanelManager panelManager) {
		// Maps each panel name to its class; per Map.put, a repeated name would replace the
		// earlier entry.
		Map<String, Class<? extends Panel>> panelClasses = panelManager
				.getPanelClasses();

		panelClasses.put("block", Block.class);
		panelClasses.put("trampoline", Trampoline.class);
		panelClasses.put("scrollleft", ScrollingLeft.class);
		panelClasses.put("scrollright", ScrollingRight.class);
		panelClasses.put("slowdown", SlowDownBar.class);
		panelClasses.put("elec", Electricity.class);
		panelClasses.put("nail", NailPanel.class);
		panelClasses.put("rotation", RotationBar.class);
		panelClasses.put("fall", FallPanel.class);
		panelClasses.put("sand", SandPanel.class);
		panelClasses.put("wrongdirection", WrongDirection.class);
		panelClasses.put("explosion", ExplosionPanel.class);
		panelClasses.put("fallblock", FallBlockPanel.class);
	}

	@Override
	protected void setupRules(PlayScene scene, PanelManager panelManager) {
		// Rulers are appended, so any added earlier, such as ChallengeMode's replay ruler, stay
		// ahead of them; the order is awards, level, then random.
		List<PanelRuler> rulers = panelManager.getRulers();
		rulers.add(new AwardsRuler(panelManager));
		// LEVEL_EASY gives EasyRuler and LEVEL_HARD gives HardRuler; any other level value,
		// including one not listed here, falls to NormalRuler.
		switch (settings.getLevel()) {
		case GameSettings.LEVEL_EASY:
			rulers.add(new EasyRuler(panelManager));
			break;
		case GameSettings.LEVEL_HARD:
			rulers.add(new HardRuler(panelManager));
			break;
		default:
			rulers.add(new NormalRuler(panelManager));
			break;
		}
		rulers.add(new RandomRuler(panelManager));
	}

	/**
	 * Empty: no sounds are registered on the SoundManager singleton.
	 */
	@Override
	protected void setupSounds(SoundManager soundManager) {
	}

	@Override
	protected void setupAwards(PlayScene scene, AwardManager awardManager) {
		// Seven awards, each bound to the scene's player; TestGameMode registers the same list.
		Player player = scene.getPlayer();

		awardManager.addAward(new SpeedAward(player));
		awardManager.addAward(new SpeedUpAward(player));
		awardManager.addAward(new UFOAward(player));
		awardManager.addAward(new SlideAward(player));
		awardManager.addAward(new PowerUpAward(player));
		awardManager.addAward(new SpiderAward(player));
		awardManager.addAward(new WuKongAward(player));
	}
}
