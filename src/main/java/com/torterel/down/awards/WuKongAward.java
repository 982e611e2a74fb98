/*
 * Pickup that turns the player into the "wukong" role with an argument of 13; it can appear only
 * when the scene's theme is named "sky".
 */
package com.torterel.down.awards;

import com.torterel.down.Player;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.roles.WuKong;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;

public class WuKongAward extends Award {

	
	public WuKongAward(Player pl) {
		super(pl);
	}
	
	@Override
	public Award create() {
		return new WuKongAward(mPlayer);
	}
	
	@Override
	protected void init() {
		mWidth = (int)ResolutionIndependent.resolveDp(31);
		mHeight = (int)ResolutionIndependent.resolveDp(20);
	}

	@Override
	public String getName() {
		return "wukong";
	}

	@Override
	public boolean isShow(PanelManager pm, Panel np) {
		// The theme name must equal "sky" exactly; there the chance is one in twenty, and in other
		// themes it is zero.
		if(mPlayer.getScene().getTheme().getName().equals("sky")) {
			return (int)(Math.random() * 20) == 1;
		}
		return false;
	}

	@Override
	protected void executeAward() {
		// While the current role is already a WuKong, changeRole is skipped.
		if(!(mPlayer.getCurrentRole() instanceof WuKong)) {
			mPlayer.changeRole("wukong", 13f);	
		}
	}

	@Override
	protected void makeSprite(Shape block) {
		WYRect rect = ZwoptexManager.getFrameRect("objects2", "props_wukong.png");
		block.setTexture(TextureAtlasManager.getInstance().textureForName("objects2"), rect, true);
		
	}

}
