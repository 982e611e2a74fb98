/*
 * A one-shot sensor bar that the player passes through. On contact it schedules a post-step
 * callback that zeroes the player body's y velocity, applies a constant (0, 800) force and fades
 * the sprite out over 0.7 s. On separation a second callback clears the force and removes the
 * collision handler between this panel's type and the player's type. Both actions wait until the
 * physics step ends, which puts the handler removal outside the step.
 */
package com.torterel.down.panels;

import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

/**
 * 减速条
 */
public class SlowDownBar extends AtlasSpritePanel implements
		Space.IPostStepCallback {

	/**
	 * These ids are passed as callback data so that postStep can tell the begin event from the
	 * separate event.
	 */
	private int SLOW_DISAPPEAR = 11;
	private int SLOW_SEPARATE = 12;

	public SlowDownBar(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}

	@Override
	protected void init() {
		mWidth = (int) ResolutionIndependent.resolveDp(96);
		mHeight = (int) ResolutionIndependent.resolveDp(10);
	}

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_transparent.png");
	}

	@Override
	protected void postShape(Shape block) {
		// As a sensor, the shape reports contacts but does not push the player.
		block.setIsSensor(true);
	}

	@Override
	protected void panelBegin(Arbiter arbiter, Space space, Object data) {
		space.addPostStepCallback(this, null, SLOW_DISAPPEAR);
	}

	public void postStep(Object obj, Object data) {
		
		int id = (Integer) data;
		if (id == SLOW_DISAPPEAR) {

			Body body = mPlayer.getBody();
			body.setVelocity(body.getVelocityX(), 0);
			// The force stays on the body until the SLOW_SEPARATE callback resets it to zero.
			body.setForce(0, 800);

			mAtlasSprite.runAction(FadeOut.make(0.7f));
		} else if (id == SLOW_SEPARATE) {
			mPlayer.getBody().setForce(0, 0);
			// After this, contacts between this panel and the player no longer reach this panel's
			// handlers, so the effect happens once.
			mSpace.removeCollisionHandler(getCollisionType(),
					mPlayer.getCollisionType());
		}
	}

	@Override
	public void separate(int arbiterId, int spaceId, Object data) {
		super.separate(arbiterId, spaceId, data);
		mSpace.addPostStepCallback(this, null, SLOW_SEPARATE);
	}

}
