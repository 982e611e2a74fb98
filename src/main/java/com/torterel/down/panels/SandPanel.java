/*
 * A sand panel: while a Human role stands on it, its move speed is set to 100 dp/s, and the speed
 * is reset on separation. Each landing plays the sand sound and, about one time in three, makes
 * the current role run its "talk" actor. Roles that are not Human hear the sound but keep their
 * speed.
 */
package com.torterel.down.panels;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.roles.Human;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

public class SandPanel extends AtlasSpritePanel {

	private int moveSpeed = (int) ResolutionIndependent.resolveDp(100);

	public SandPanel(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}

	@Override
	protected void init() {
		mWidth = (int) ResolutionIndependent.resolveDp(96);
		mHeight = (int) ResolutionIndependent.resolveDp(14);
	}

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_sand.png");
	}

	@Override
	protected void panelBegin(Arbiter arbiter, Space space, Object data) {
		if (mPlayer.getCurrentRole() instanceof Human) {
			((Human) mPlayer.getCurrentRole()).setMoveSpeed(moveSpeed);
		}
		SoundManager.getInstance().playEffect(R.raw.sand_land);

		// Math.random()*3 lies in [0,3), so its ceiling is 1, 2 or 3 (0 only for an exact 0.0).
		// Comparing with 1 picks about a third: 0.2 gives 0.6, which rounds up to 1.
		if (Math.ceil(Math.random() * 3) == 1) {
			mPlayer.getCurrentRole().runActor("talk", null,R.string.talk_msg_1);
		}

	}

	@Override
	public void separate(int arbiterId, int spaceId, Object data) {
		super.separate(arbiterId, spaceId, data);
		if (mPlayer.getCurrentRole() instanceof Human) {
			((Human) mPlayer.getCurrentRole()).resetSpeed();
		}
	}

}
