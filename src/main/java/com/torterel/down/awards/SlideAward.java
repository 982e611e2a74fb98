/*
 * Pickup that switches on the slide mode of the game's AwardsRuler. It is offered only while slide
 * mode is off and more than 80 floors have been reached, and touching it turns slide on if a ruler
 * exists.
 */
package com.torterel.down.awards;

import com.torterel.down.Player;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.rulers.AwardsRuler;
import com.torterel.down.rulers.PanelRuler;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;

public class SlideAward extends Award {

	
	/**
	 * The AwardsRuler of the given game's panels, or null if its mode has none.
	 */
	private static AwardsRuler awardsRuler(PanelManager pm) {
		// The first match wins, so with several AwardsRulers only the earliest in list order is
		// used.
		for(PanelRuler panelRuler : pm.getRulers()) {
			if(panelRuler instanceof AwardsRuler) {
				return (AwardsRuler)panelRuler;
			}
		}
		return null;
	}

	public SlideAward(Player pl) {
		super(pl);
	}
	
	@Override
	public Award create() {
		return new SlideAward(mPlayer);
	}
	
	@Override
	protected void init() {
		mWidth = (int)ResolutionIndependent.resolveDp(32);
		mHeight = (int)ResolutionIndependent.resolveDp(20);
	}

	@Override
	public String getName() {
		return "slide";
	}

	@Override
	public boolean isShow(PanelManager pm, Panel np) {
		AwardsRuler awardsRuler = awardsRuler(pm);
		// No second slide pickup is offered while slide mode is already active.
		if(awardsRuler != null && awardsRuler.isSlide()) {
			return false;
		}
		
		if(mPlayer.getScene().getFloors() > 80) {
			// One chance in twenty once getFloors exceeds 80; at 80 or below it never shows.
			return ((int)(Math.random() * 20)) == 1;
		}
		return false;
	}

	@Override
	protected void executeAward() {
		// If no AwardsRuler is in the list, the pickup has no effect.
		AwardsRuler awardsRuler = awardsRuler(mPlayer.getScene().getPanelManager());
		// The isSlide check skips setSlideOn if slide became active after this award appeared.
		if(awardsRuler != null && !awardsRuler.isSlide()) {
			awardsRuler.setSlideOn();
		}
	}
	
	@Override
	protected void destorySelf() {
		super.destorySelf();
	}

	@Override
	protected void makeSprite(Shape block) {
		WYRect rect = ZwoptexManager.getFrameRect("objects2", "props_slider.png");
		block.setTexture(TextureAtlasManager.getInstance().textureForName("objects2"), rect, true);

	}

}
