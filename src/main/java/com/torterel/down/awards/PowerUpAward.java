/*
 * Pickup that adds one health to the player, offered on any panel and drawn as a 23 dp square
 * frame from the objects2 atlas.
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

public class PowerUpAward extends Award {
	
	public PowerUpAward(Player pl) {
		super(pl);
	}
	
	@Override
	public Award create() {
		return new PowerUpAward(mPlayer);
	}
	
	@Override
	protected void init() {
		mWidth = (int)ResolutionIndependent.resolveDp(23);
		mHeight = (int)ResolutionIndependent.resolveDp(23);
	}

	@Override
	public String getName() {
		return "powerup";
	}

	@Override
	public boolean isShow(PanelManager pm, Panel np) {
		// Math.random() * 10 truncates to 0..9 and only 1 matches, so each call succeeds one time
		// in ten.
		return (int)(Math.random() * 10) == 1;
	}

	@Override
	protected void executeAward() {
		mPlayer.changeHealth(1);
	}

	@Override
	protected void makeSprite(Shape block) {
		WYRect rect = ZwoptexManager.getFrameRect("objects2", "props_power.png");
		block.setTexture(TextureAtlasManager.getInstance().textureForName("objects2"), rect, true);

	}

}
