/*
 * A bomb board that blows up after the player lands on it. A landing sets onPanel and queues a
 * post-step callback that starts a 1.5 s three-frame countdown. When the countdown stops, onStop
 * makes the role explode if the player is still on the board. It then plays a blast that scales
 * and fades the sprite, and turns the board's shapes into sensors so nothing rests on it. Leaving
 * the board clears onPanel and removes the collision handler.
 */
package com.torterel.down.panels;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.List;

// 爆炸墙
public class ExplosionPanel extends AtlasSpritePanel implements Action.Callback,
		Space.IPostStepCallback {
 
	private Animate preExpAction;
	private Action expAction;
	private ParticleSystem emitter;
	/**
	 * True from a landing until the next separate; onStop reads it to decide whether the player is
	 * hit.
	 */
	private boolean onPanel = false;

	private final static int ANIM_PREEXP = new String("preexp").hashCode();
	private final static int ANIM_EXP = new String("exp").hashCode();

	public ExplosionPanel(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}

	@Override
	protected void init() {
		mWidth = (int) ResolutionIndependent.resolveDp(100);
		mHeight = (int) ResolutionIndependent.resolveDp(16);

		// Panel's constructor calls init before create, so these actions exist before any landing.
		// These fields have no initialiser, so Java does not reset them after the super
		// constructor returns.
		Animation anim = new Animation(ANIM_PREEXP);
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.5f, "board_bomb3.png"));
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.5f, "board_bomb2.png"));
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.5f, "board_bomb1.png"));
		preExpAction = Animate.make(anim);
		preExpAction.setCallback(this);

		Animation anim1 = new Animation(ANIM_EXP);
		anim1.addFrame(TextureAtlasManager.spriteFrameForName(0.5f, "tran1.png"));
		anim1.addFrame(TextureAtlasManager.spriteFrameForName(0.5f, "tran2.png"));
		// Two frames at 0.5 s each, then a 0.4 s scale to 1 by 1.3 together with a fade out, so
		// the blast lasts about 1.4 s.
		expAction = Sequence.make(Animate.make(anim1, true), Spawn.make(
				ScaleTo.make(0.4f, 1.0f, 1.3f), FadeOut.make(0.4f)));

		expAction.setCallback(this);

		emitter = ParticleLoader.load(R.raw.expo);
	}

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_bomb.png");
	}

	@Override
	protected void panelBegin(Arbiter arbiter, Space space, Object data) {
		onPanel = true;
		SoundManager.getInstance().playEffect(R.raw.land_sound);

		space.addPostStepCallback(this, null, null);
	}

	@Override
	public void postStep(Object obj, Object data) {
		// Starts the countdown outside the physics step; preExpAction is a single Animate built
		// once in init.
		mAtlasSprite.runAction(preExpAction);
	}

	@Override
	public void onStart(int arg0) {

	}

	@Override
	public void onUpdate(int arg0, float arg1) {
	}

	@Override
	public void onStop(int pointer) {
		// Both actions report here, and their pointers tell which one ended.
		if (pointer == preExpAction.getPointer()) {
			if (onPanel) {
				mPlayer.getCurrentRole().runActor("explode");
			}
			SoundManager.getInstance().playEffect(R.raw.explode_sound);
			mAtlasSprite.runAction(expAction);

			List<Shape> shapes = mPlayer.getSpace().getShapesOfBody(mBody);
			for (Shape shape : shapes) {
				// Sensor shapes still report contacts but no longer push back, so the player drops
				// through the blown board.
				shape.setIsSensor(true);
			}
		} else if (pointer == expAction.getPointer()) {
		}
	}

	@Override
	public void separate(int arbiterId, int spaceId, Object data) {
		super.separate(arbiterId, spaceId, data);
		onPanel = false;
		// After the first separation, no later landing on this board reaches begin.
		mSpace.removeCollisionHandler(mCollisionType,
				mPlayer.getCollisionType());
	}

}
