/*
 * A panel that reverses a Human role's controls. It sets the speed factor to -1 on landing and
 * back to 1 on separation, before the base separate logic runs. Each landing plays the land sound.
 * Roles that are not Human are untouched on both events.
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

public class WrongDirection extends AtlasSpritePanel {

	

	public WrongDirection(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}

	@Override
	protected void init() {
		mWidth = (int) ResolutionIndependent.resolveDp(96);
		mHeight = (int) ResolutionIndependent.resolveDp(14);
	}

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_neg.png");
	}

	@Override
	protected void panelBegin(Arbiter arbiter, Space space, Object data) {
		// The factor changes only for Human roles, matching the check in separate.
		if (mPlayer.getCurrentRole() instanceof Human) {
			((Human) mPlayer.getCurrentRole()).setSpeedFactor(-1);
		}
		SoundManager.getInstance().playEffect(R.raw.land_sound);
	}


	@Override
	public void separate(int arbiterId, int spaceId, Object data) {
		// The factor is restored before super.separate re-applies the player's velocity.
		if (mPlayer.getCurrentRole() instanceof Human) {
			((Human) mPlayer.getCurrentRole()).setSpeedFactor(1);
		}
		super.separate(arbiterId, spaceId, data);
	}

}
