/*
 * A spring panel, 96×28 dp, with restitution 1. On contact it sets the touching body's vertical
 * velocity to -380 dp, whatever speed it arrived with, and plays the trampoline sound. The
 * horizontal velocity is kept. Separation only runs the base behaviour.
 */
package com.torterel.down.panels;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

public class Trampoline extends AtlasSpritePanel {

	public Trampoline(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}

	@Override
	protected void init() {
		mWidth = (int) ResolutionIndependent.resolveDp(96);
		mHeight = (int) ResolutionIndependent.resolveDp(28);
	}

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_spring1.png");
	}

	@Override
	protected void postShape(Shape block) {
		block.setRestitution(1f);
	}

	@Override
	protected void panelBegin(Arbiter arbiter, Space space, Object data) {
		// The arbiter's second shape is taken as the body that landed on the panel.
		Body body = arbiter.getShapeB().getBody();

		// Only y is overwritten, so every landing leaves with the same vertical speed.
		body.setVelocity(body.getVelocityX(),
				ResolutionIndependent.resolveDp(-380));
		SoundManager.getInstance().playEffect(R.raw.trampoline_sound);
	}

	@Override
	public void separate(int arbiterId, int spaceId, Object data) {
		super.separate(arbiterId, spaceId, data);
	}

}
