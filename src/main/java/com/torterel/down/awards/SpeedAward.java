/*
 * Pickup that switches the player to the "skii" role with an argument of 15, offered on any panel
 * and drawn as a 27 by 20 dp frame from the objects2 atlas.
 */
package com.torterel.down.awards;

import com.torterel.down.Player;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.roles.SkiiMan;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;

public class SpeedAward extends Award {

	@Override
	public Award create() {
		return new SpeedAward(mPlayer);
	}
	
	public SpeedAward(Player pl) {
		super(pl);
	}
	
	@Override
	protected void init() {
		mWidth = (int)ResolutionIndependent.resolveDp(27);
		mHeight = (int)ResolutionIndependent.resolveDp(20);
	}

	@Override
	public String getName() {
		return "speed";
	}

	@Override
	public boolean isShow(PanelManager pm, Panel np) {
		// Truncated values 0..14 with only 1 matching give one chance in fifteen.
		return (int)(Math.random() * 15) == 1;
	}

	@Override
	protected void executeAward() {
		// While the current role is already a SkiiMan, changeRole is not called again.
		if(!(mPlayer.getCurrentRole() instanceof SkiiMan)) {
			mPlayer.changeRole("skii", 15f);	
		}
	}

	@Override
	protected void makeSprite(Shape block) {
		WYRect rect = ZwoptexManager.getFrameRect("objects2", "props_runshoes.png");
		block.setTexture(TextureAtlasManager.getInstance().textureForName("objects2"), rect, true);
		
	}

}
