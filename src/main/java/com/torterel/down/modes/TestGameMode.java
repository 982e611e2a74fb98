/*
 * Reduced game setup built directly on GameMode rather than on the standard mode. It registers
 * four roles, three panel classes, the same seven awards as the standard mode, and a fixed
 * hard-level ruler set. Each hook fills the scene or manager that GameMode.makeGame passes in.
 * Nothing here reads the stored settings, so the chosen level does not change its rulers.
 */
package com.torterel.down.modes;

import com.torterel.down.Player;
import com.torterel.down.SoundManager;
import com.torterel.down.actors.ElecActor;
import com.torterel.down.actors.ExplodeActor;
import com.torterel.down.actors.FallActor;
import com.torterel.down.actors.NailActor;
import com.torterel.down.actors.TalkActor;
import com.torterel.down.actors.WuKongElecActor;
import com.torterel.down.actors.WuKongExplodeActor;
import com.torterel.down.actors.WuKongNailActor;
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
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.roles.Aircraft;
import com.torterel.down.roles.Cow;
import com.torterel.down.roles.SpiderMan;
import com.torterel.down.roles.WuKong;
import com.torterel.down.rulers.AwardsRuler;
import com.torterel.down.rulers.PanelRuler;
import com.torterel.down.rulers.RandomRuler;
import com.torterel.down.rulers.levels.HardRuler;
import com.torterel.down.scenes.PlayScene;

import java.util.List;
import java.util.Map;

public class TestGameMode extends GameMode {
	@Override
	protected ResultLayer makeResultLayer(PlayScene scene) {
		return new CommResultLayer(scene);
	}

	@Override
	protected void setupRoles(PlayScene scene) {
		// Unlike the standard mode there is no "skii" role, and the ufo gets only a TalkActor,
		// attached after the role is registered.
		Player player = scene.getPlayer();

		Cow cow = new Cow(player);
		cow.addActors(new ElecActor(cow));
		cow.addActors(new NailActor(cow));
		cow.addActors(new ExplodeActor(cow));
		cow.addActors(new FallActor(cow));
		cow.addActors(new TalkActor(cow));
		player.addRole("cow", cow);

		Aircraft ufo = new Aircraft(player);
		player.addRole("ufo", ufo);
		ufo.addActors(new TalkActor(ufo));

		SpiderMan spider = new SpiderMan(player);
		spider.addActors(new TalkActor(spider));
		spider.addActors(new ElecActor(spider));
		spider.addActors(new NailActor(spider));
		spider.addActors(new ExplodeActor(spider));
		player.addRole("spider", spider);

		// Wukong uses its own elec, nail and explode actors and has no FallActor; the spider above
		// also has no FallActor.
		WuKong wukong = new WuKong(player);
		wukong.addActors(new TalkActor(wukong));
		wukong.addActors(new WuKongElecActor(wukong));
		wukong.addActors(new WuKongNailActor(wukong));
		wukong.addActors(new WuKongExplodeActor(wukong));
		player.addRole("wukong", wukong);

		// The starting role; the string must match a key passed to addRole above.
		player.setCurrentRole("cow");
	}

	@Override
	protected void setupPanels(PlayScene scene, PanelManager panelManager) {
		// The map gets three entries here, against thirteen in CommGameMode.
		Map<String, Class<? extends Panel>> panelClasses = panelManager
				.getPanelClasses();

		panelClasses.put("block", Block.class);
		panelClasses.put("elec", Electricity.class);
		panelClasses.put("explosion", ExplosionPanel.class);
	}

	@Override
	protected void setupRules(PlayScene scene, PanelManager panelManager) {
		// Same ruler order as the standard mode, but HardRuler is added whatever the settings'
		// level.
		List<PanelRuler> rulers = panelManager.getRulers();
		rulers.add(new AwardsRuler(panelManager));
		rulers.add(new HardRuler(panelManager));
		rulers.add(new RandomRuler(panelManager));
	}

	/**
	 * Left empty: the SoundManager singleton is passed in and nothing is registered.
	 */
	@Override
	protected void setupSounds(SoundManager soundManager) {
	}

	@Override
	protected void setupAwards(PlayScene scene, AwardManager awardManager) {
		Player player = scene.getPlayer();

		// Identical award list, in the same order, to CommGameMode.setupAwards.
		awardManager.addAward(new SpeedAward(player));
		awardManager.addAward(new SpeedUpAward(player));
		awardManager.addAward(new UFOAward(player));
		awardManager.addAward(new SlideAward(player));
		awardManager.addAward(new PowerUpAward(player));
		awardManager.addAward(new SpiderAward(player));
		awardManager.addAward(new WuKongAward(player));
	}
}
