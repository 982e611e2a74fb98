/*
 * A spike board that hurts the player for as long as they stand on it. Each landing runs the
 * role's "nail" actor after the step. When the actor finishes, onDone starts it again while
 * onPanel is still set. separate clears onPanel and removes the handler, so further landings cause
 * no hits.
 */
package com.torterel.down.panels;

import com.torterel.down.actors.PlayerActor;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

/*
 * 钉
 */
public class NailPanel extends AtlasSpritePanel implements PlayerActor.ActorCallback,Space.IPostStepCallback {

	private int NAIL_COW= 11;
	private boolean onPanel = false;
	
	public NailPanel(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}
	@Override
	protected void init() {
		mWidth = (int) ResolutionIndependent.resolveDp(96);
		mHeight = (int) ResolutionIndependent.resolveDp(8);
	}

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_nail.png");
	} 

	@Override
	protected void panelBegin(final Arbiter arbiter, final Space space, Object data) { 
		onPanel = true;
		
		space.addPostStepCallback(this, null,
				 NAIL_COW);
	}
	
	@Override
	public void postStep(Object obj, Object data) {
		Integer id = (Integer) data;
		if (id == NAIL_COW) {
			mPlayer.getCurrentRole().runActor("nail", this);
			
		}
	}  

	@Override
	public void onDone(PlayerActor actor) {
		if(onPanel){
			mPlayer.getCurrentRole().runActor("nail", this);
		}
	}

	@Override
	public void separate(int arbiter, int space, Object data) {
		super.separate(arbiter, space, data);
		onPanel = false;
		// Once the handler is removed, later landings on this board no longer reach begin.
		mSpace.removeCollisionHandler(mCollisionType, mPlayer.getCollisionType());
	}
}
