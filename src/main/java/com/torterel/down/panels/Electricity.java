/*
 * An electric board that loops a three-frame spark animation until the player first lands on it.
 * The landing queues a post-step callback, which starts the role's "elec" actor with this panel as
 * its callback. When that actor finishes, onDone freezes the board on its disabled frame and drops
 * the collision handler, so later landings trigger nothing.
 */
package com.torterel.down.panels;

import com.torterel.down.TextureAtlasManager;
import com.torterel.down.actors.PlayerActor;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

/*
 * 电
 */
public class Electricity extends AtlasSpritePanel implements PlayerActor.ActorCallback,
		Space.IPostStepCallback {

	/**
	 * Animation id taken from a string hash; it only tags the animation.
	 */
	private final static int ANIM_ELEC = new String("panel_elec").hashCode();
	/**
	 * Instance field, set only after Panel's constructor has run init and create; it is first read
	 * in panelBegin, so it is already 10 by then.
	 */
	private int ELEC_COW = 10;

	public Electricity(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}
	@Override
	protected void init() {
		mWidth = (int) ResolutionIndependent.resolveDp(96);
		mHeight = (int) ResolutionIndependent.resolveDp(20);
	}

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_electronic1.png");
	}

	@Override
	protected void postAtlasSprite() {
		// Each frame lasts 0.2 s, so one loop takes 0.6 s; RepeatForever keeps it running until
		// onDone stops all actions.
		Animation anim = new Animation(ANIM_ELEC);
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.2f, "board_electronic1.png"));
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.2f, "board_electronic2.png"));
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.2f, "board_electronic3.png"));
		Animate animate = Animate.make(anim);
		mAtlasSprite.runAction(RepeatForever.make(animate));
	}
	
	@Override
	public void update(float dt, float offset) {
		WYPoint pos = mBody.getPosition();
		// The sprite is drawn 11 dp above the body's centre, on top of the scroll offset.
		mAtlasSprite.setPosition(pos.x,pos.y+offset+ResolutionIndependent.resolveDp(11));
	}

	@Override
	protected void panelBegin(final Arbiter arbiter, Space space, Object data) {
		// The actor starts after the physics step, not inside the collision callback, because
		// Chipmunk forbids changing the space during a step. ELEC_COW goes in as data for postStep
		// to check.
		space.addPostStepCallback(this, null, ELEC_COW);
	}

	@Override
	public void postStep(Object obj, Object data) {
		Integer id = (Integer) data;
		if (id == ELEC_COW) {
			mPlayer.getCurrentRole().runActor("elec", this);
		}
	}

	@Override
	public void onDone(PlayerActor actor) {
		// Stopping all actions ends the RepeatForever loop, so the disabled frame stays shown.
		mAtlasSprite.stopAllActions();
		mAtlasSprite.setDisplayFrame(TextureAtlasManager.spriteFrameForName(0.0f,
				"board_electronic_disable.png"));
		mSpace.removeCollisionHandler(mCollisionType,mPlayer.getCollisionType());
	}

}
