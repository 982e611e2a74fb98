/*
 * A row of five small blocks, each of which drops a short time after the player lands on it.
 * create splits the panel width into five slots and gives each block its own body, shape,
 * collision type and handler, passing the body as handler data. A landing waits 0.2 s, then a
 * post-step callback gives that block mass, adds it to the space, and stops the player's vertical
 * motion. checkRemove tracks and destroys the blocks one by one.
 */
package com.torterel.down.panels;

import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.Poly;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;
import java.util.List;

/*
 * 下落梯
 */
public class FallBlockPanel extends Panel implements Space.IPostStepCallback {

	/**
	 * Post-step data tag that postStep checks for.
	 */
	private static final int TOUCH_BLOCK = 10;

	private static final int BLOCK_NUM = 5;  

	private List<Body> bodys;

	/**
	 * Blocks already falling, so a second landing on one does not add it to the space again.
	 */
	private List<Body> fallingBodys;
 
	public FallBlockPanel(PlayScene scene, WYPoint pos) {
		super(scene, pos);
	}

	@Override
	protected void init() {
		super.init();
		bodys = new ArrayList<Body>();
		fallingBodys = new ArrayList<Body>();
	}

	@Override
	public void create() {
		// Overrides create without calling Panel.create, so no shape under mCollisionType is made;
		// the size still comes from Panel.init.
		WYPoint cpos = makePosition();
		
		// Example with mWidth 100: mWidth/BLOCK_NUM is integer division, giving 20, so slotWidth
		// is 20. x is the centre minus 40, so blocks sit at -40, -20, 0, +20 and +40 from the
		// centre. w2 of 8 leaves a 4 unit gap between neighbours.
		int slotWidth = (int) Math.ceil(mWidth / BLOCK_NUM);
		float y = cpos.y;
		float x = cpos.x-(mWidth-slotWidth)/2;
		int w2 = (slotWidth / 2)-2;
		for (int i = 0; i < BLOCK_NUM; i++) {
			// Infinite mass and moment, and not added to the space, so the block stays fixed until
			// postStep adds it.
			Body body = Body.make(Float.MAX_VALUE, Float.MAX_VALUE);
			body.setPosition(i*slotWidth+x, y);
			// The box runs from the body's y down by mHeight, so its top edge sits at the body's
			// y.
			WYPoint[] verts = new WYPoint[] {  
					WYPoint.make(-w2, -mHeight), WYPoint.make(-w2, 0),
					WYPoint.make(w2, 0),

					WYPoint.make(w2, -mHeight) };
			Shape block = Poly.make(body, verts,
					WYPoint.makeZero()); 
			block.setRestitution(0);
			// Each block's own collision type is its body hash; the handler's data then names the
			// block hit, and destoryBody can remove just that handler.
			block.setCollisionType(body.hashCode());
			mSpace.addShape(block);

			mSpace.addCollisionHandler(body.hashCode(), mPlayer.getCollisionType(), this, body);
			bodys.add(body);
		}
		
		
		// mBody is the first block, for Panel code that expects a single body.
		mBody = bodys.get(0);
	}

	@Override
	protected void panelBegin(Arbiter arbiter, final Space space, final Object data) {
		Action anim = DelayTime.make(0.2f);
		anim.setCallback(new Action.Callback() {

			@Override
			public void onStop(int pointer) {
				// The body from the handler data becomes postStep's obj; the 0.2 s delay comes
				// from an action run on the scene.
				space.addPostStepCallback(FallBlockPanel.this, data,
						TOUCH_BLOCK);
			}

			@Override
			public void onStart(int pointer) {
			}

			@Override
			public void onUpdate(int pointer, float time) {

			}
		});
		mScene.runAction(anim);
	}

	@Override
	public boolean checkRemove(float topLine, float bottomLine) {
		// Blocks above topLine or below bottomLine are destroyed one at a time. The call reports
		// true only once none are left.
		List<Body> removeBodys = new ArrayList<Body>(); 
		for (Body body : bodys) {
			if(body.getPositionY()>topLine || body.getPositionY()<bottomLine){
				destoryBody(body);
				removeBodys.add(body);
			}
		}
		bodys.removeAll(removeBodys);
		return bodys.isEmpty();
	}
	
	private void destoryBody(Body body){
		List<Shape> shapes = mSpace.getShapesOfBody(body);
		for(Shape shape:shapes){
			mSpace.removeAndDestroyShape(shape);
		}
		mSpace.removeAndDestroyBody(body);
		mSpace.removeCollisionHandler(body.hashCode(),
				mPlayer.getCollisionType());
	}

	@Override
	public void postStep(Object obj, Object data) {
		Integer id = (Integer) data;
		// The guard stops a second post-step for the same block, such as one from another landing
		// within the delay, from adding it to the space twice.
		if (id == TOUCH_BLOCK && !fallingBodys.contains(obj)) {
			Body body =(Body)obj;
			fallingBodys.add(body);
			// Mass and moment 1 make the block dynamic once it is in the space; the force of 0,400
			// stays set on the body.
			body.setMass(1);
			body.setMomentOfInertia(1);
			body.setForce(0, 400);
			mSpace.addBody(body);
			
			Body pb = mPlayer.getBody();
			pb.setVelocity(pb.getVelocityX(), 0);
		}
	}
}
