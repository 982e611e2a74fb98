/*
 * Gives a panel a sprite from the panel atlas that follows its physics body. create builds the
 * body through Panel first, then makes the sprite, centres its anchor, runs the postAtlasSprite
 * hook, and adds the sprite to the scene. update moves the sprite each frame, and onDestory takes
 * it off the scene.
 */
package com.torterel.down.panels;

import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;

public abstract class AtlasSpritePanel extends Panel {
	
	public Sprite mAtlasSprite;
	public AtlasSpritePanel(PlayScene scene,WYPoint pos) {
		super(scene,pos);
	}

	@Override
	public void create() {
		super.create();
		mAtlasSprite = makeAtlasSprite();
		mAtlasSprite.setAnchorPercent(0.5F, 0.5F);
		postAtlasSprite();
		mScene.addChild(mAtlasSprite);  
		mAtlasSprite.autoRelease();	
	}
	
	/**
	 * Runs after the anchor is set and before the sprite joins the scene, so subclasses can start
	 * actions here.
	 */
	protected  void postAtlasSprite(){} 
	
	@Override
	public void update(float dt, float offset) {
		WYPoint pos = mBody.getPosition();
		mAtlasSprite.setPosition(pos.x,pos.y+offset);
	}
		
	protected abstract Sprite makeAtlasSprite();
 	
	@Override
	protected boolean onDestory() {
		mScene.removeChild(mAtlasSprite, true);
		return true;
	}

}
