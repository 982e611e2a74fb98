/*
 * A spring board. Landing queues a post-step callback that runs only once. It sets the player's
 * vertical velocity to 380 and gives the board mass 1, adding it to the space so it falls. It also
 * makes the board's shapes sensors so it no longer blocks anything, plays the trampoline sound,
 * and runs a three-frame spring animation.
 */
package com.torterel.down.panels;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.List;

/*
 * 弹簧
 */
public class FallPanel extends AtlasSpritePanel implements Space.IPostStepCallback {
 
	private Action fallAction;
	
	private final static int ANIM_FALL = new String("panel_fall").hashCode();

	/**
	 * Boxed once; postStep gets this same object back as data, so the == reference check there
	 * matches.
	 */
	private final static Object FALL_BEGIN = 10;

	/**
	 * Set once the board falls, so landing on it again does not add it to the space a second time.
	 */
	private boolean falling;

	public FallPanel(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}

	@Override
	protected void init() {
		mWidth = (int) ResolutionIndependent.resolveDp(96);
		mHeight = (int) ResolutionIndependent.resolveDp(28);
		
		Animation anim = new Animation(ANIM_FALL);
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "board_onespring1.png"));
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "board_onespring2.png"));
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "board_onespring3.png"));

		// Three frames at 0.1 s each, 0.3 s in all.
		fallAction = Animate.make(anim, true);
		
	}

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_onespring.png");
	}

	@Override
	protected void panelBegin(final Arbiter arbiter, Space space, Object data) {
		space.addPostStepCallback(this, null,
				FALL_BEGIN);
	}

	@Override
	public void postStep(Object obj, Object data) { 
		Integer id = (Integer) data;
		if (id == FALL_BEGIN && !falling) { 
			falling = true;
			Body body = mPlayer.getBody();
			body.setVelocity(body.getVelocityX(), 380.0f); 
			mBody.setMass(1);  
			mSpace.addBody(mBody); 
			
			List<Shape> shapes = mSpace.getShapesOfBody(mBody);
			for(Shape shape:shapes){
				// As sensors, the falling board's shapes no longer collide with the player it just
				// launched.
				shape.setIsSensor(true);
			}

			SoundManager.getInstance().playEffect(R.raw.trampoline_sound);

			mAtlasSprite.runAction(fallAction);
		}
	}
}
