/*
 * A conveyor panel that pushes a Human role left. On landing it calls changeStandVelocity with -50
 * dp/s and plays the land sound. Its sprite loops a three-frame animation, tran3 → tran2 → tran1,
 * at 0.2 s per frame. The effect is added on contact; this class does not undo it on separation.
 */
package com.torterel.down.panels;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.roles.Human;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

public class ScrollingLeft extends AtlasSpritePanel {
	/**
	 * The animation id is the hash of a fixed string, computed once for the class.
	 */
	private static final int ANIM_SCROLL = new String("panel_scroll_left")
			.hashCode();
	/**
	 * A negative value, resolved from dp to pixels, gives leftward movement.
	 */
	private int addSpeed = (int) ResolutionIndependent.resolveDp(-50);

	public ScrollingLeft(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}

	@Override
	protected void init() {
		mWidth = (int) ResolutionIndependent.resolveDp(96);
		mHeight = (int) ResolutionIndependent.resolveDp(14);
	}

	

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_tran3.png");
	}
	@Override
	protected void postAtlasSprite() {
		// The frame order is the reverse of ScrollingRight's, so the surface appears to move the
		// other way.
		Animation anim = new Animation(ANIM_SCROLL);
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.2f,
				"board_tran3.png"));
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.2f,
				"board_tran2.png"));
		anim.addFrame(TextureAtlasManager.spriteFrameForName(0.2f,
				"board_tran1.png"));

		Animate a = Animate.make(anim);
		// Repeating forever gives a 0.6 s cycle for as long as the sprite lives.
		mAtlasSprite.runAction(RepeatForever.make(a));
	}

	@Override
	protected void panelBegin(Arbiter arbiter, Space space, Object data) {
		// Only Human roles get the added stand velocity.
		if (mPlayer.getCurrentRole() instanceof Human) {
			((Human) mPlayer.getCurrentRole()).changeStandVelocity(addSpeed);
		}
		SoundManager.getInstance().playEffect(R.raw.land_sound);
	}

}
