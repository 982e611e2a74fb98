/*
 * Pickup that raises the scene's screen speed factor to 2 with an argument of 15, offered on any
 * panel and drawn from the objects2 atlas.
 */
package com.torterel.down.awards;

import com.torterel.down.Player;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;

public class SpeedUpAward extends Award {

	public SpeedUpAward(Player pl) {
		super(pl);
	}
	
	@Override
	public Award create() {
		return new SpeedUpAward(mPlayer);
	}
	
	@Override
	protected void init() {
		mWidth = (int)ResolutionIndependent.resolveDp(23);
		mHeight = (int)ResolutionIndependent.resolveDp(20);
	}

	@Override
	public String getName() {
		return "speedup";
	}

	@Override
	public boolean isShow(PanelManager pm, Panel np) {
		// One chance in fifteen, the same odds as SpeedAward.
		return (int)(Math.random() * 15) == 1;
	}

	@Override
	protected void executeAward() {
		// Only a factor of exactly 1 is raised, so touching it while the factor is 2 or any other
		// value changes nothing.
		if(mPlayer.getScene().getScreenSpeedFactor() == 1) {
			mPlayer.getScene().setScreenSpeedFactor(2, 15f);	
		}
	}

	@Override
	protected void makeSprite(Shape block) {
		WYRect rect = ZwoptexManager.getFrameRect("objects2", "props_speedup.png");
		block.setTexture(TextureAtlasManager.getInstance().textureForName("objects2"), rect, true);
		
	}

}
