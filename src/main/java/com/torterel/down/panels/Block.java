/*
 * A plain board, 96 by 14 dp, that plays the landing sound when the player lands on top and
 * sometimes makes the current role say a line.
 */
package com.torterel.down.panels;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

//地
public class Block extends AtlasSpritePanel {

	public Block(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}
	@Override
	protected void init(){
		mWidth = (int) ResolutionIndependent.resolveDp(96);
		mHeight= (int) ResolutionIndependent.resolveDp(14);
	}

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_normal.png");
	}
 
	@Override
	protected void panelBegin(Arbiter arbiter, Space space, Object data) {
		SoundManager.getInstance().playEffect(R.raw.land_sound);
		
		// Math.random() lies in [0,1), so ceil(r*3) is 1 for r up to 1/3, about one landing in
		// three; r of exactly 0 gives 0 and skips.
		if(Math.ceil(Math.random()*3)==1){
			mPlayer.getCurrentRole().runActor("talk",null,R.string.talk_msg_0);
		}
	}

}
