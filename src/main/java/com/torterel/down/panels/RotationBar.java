/*
 * A seesaw panel: a 96×12 dp box body pinned by a pivot joint to a separate, effectively immovable
 * body, so it can turn about one point but cannot move away. Its collision shape is textured with
 * the seesaw bar frame, and its sprite uses the seesaw image. Landing on it plays the land sound.
 * The joint and the static body are created together in makeBody and removed together in
 * onDestory.
 */
package com.torterel.down.panels;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.Chipmunk;
import com.wiyun.engine.chipmunk.Constraint;
import com.wiyun.engine.chipmunk.PivotJoint;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;

public class RotationBar extends AtlasSpritePanel {

	private Body staticBody;
	private Constraint mJoint;

	public RotationBar(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}

	@Override
	protected void init() {
		mWidth = (int) ResolutionIndependent.resolveDp(96);
		mHeight = (int) ResolutionIndependent.resolveDp(12);
	}

	@Override
	protected Body makeBody() {
		int w2 = mWidth / 2;
		// The vertices run from y = -mHeight up to 0, so the body's origin lies on the top edge of
		// the box.
		WYPoint[] verts = { WYPoint.make(-w2, -mHeight),
				WYPoint.make(-w2, 0), WYPoint.make(w2, 0),
				WYPoint.make(w2, -mHeight), };
		float moment = Chipmunk.calculateMomentForPoly(10, verts,
				WYPoint.makeZero());
		Body body = Body.make(2, moment);
		body.setPosition(makePosition());
		mSpace.addBody(body);

		// This body gets huge mass and moment and is never added to the space, so the joint holds
		// against a fixed point.
		staticBody = Body.make(Float.MAX_VALUE, Float.MAX_VALUE);
		staticBody.setPosition(body.getPosition());

		// Both bodies share a position, so matching local anchors put the pivot mHeight/2 above
		// the bar's origin, 6 dp for a 12 dp bar.
		mJoint = PivotJoint.make(body, staticBody,
				WYPoint.make(0f, mHeight/2), WYPoint.make(0f, mHeight/2));

		mSpace.addConstraint(mJoint);
		return body;
	}

	@Override
	protected boolean onDestory() {
		super.onDestory();
		// The joint is removed before the body it references is destroyed.
		mSpace.removeConstraint(mJoint);
		mSpace.removeAndDestroyBody(staticBody);
		return true;
	}

	@Override
	protected void postShape(Shape block) {
		block.setTexture(TextureAtlasManager.getInstance().textureForName(
				"objects2"), ZwoptexManager.getFrameRect("objects2",
				"board_seesaw_bar.png"));
	}

	@Override
	protected Sprite makeAtlasSprite() {
		return PanelTexture.getAtlasSprite("board_seesaw.png");
	}

	@Override
	protected void postAtlasSprite() {
		// The sprite's anchor sits 67% up its height rather than at the centre.
		mAtlasSprite.setAnchorPercent(0.5f, 0.67f);
	}

	@Override
	protected void panelBegin(Arbiter arbiter, Space space, Object data) {
		SoundManager.getInstance().playEffect(R.raw.land_sound);
	}



}
