/*
 * Base for pickups that sit on a panel as physics sensors and take effect when the player touches
 * them. show places a box-shaped sensor on top of the panel, registers a collision handler between
 * this award's type and the player's, draws it through makeSprite and listens for the panel's
 * removal. A touch schedules a post-step callback that tears the award down and then runs
 * executeAward, while removal of the panel only tears it down.
 */
package com.torterel.down.awards;

import com.torterel.down.Element;
import com.torterel.down.Player;
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.ICollisionHandler;
import com.wiyun.engine.chipmunk.Poly;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.List;

public abstract class Award implements Element<Award>, ICollisionHandler, Space.IPostStepCallback, Panel.PanelDestoryListener {

	protected Body mBody;
	protected Player mPlayer;
	
	protected Panel mCurrentPanel;
	
	protected int mCollisionType;
	
	protected int mHeight;
	protected int mWidth;
	
	public Award(Player pl) {
		mPlayer = pl;
		// Both calls run in this constructor, so a subclass's init override runs before that
		// subclass's own field initializers.
		mCollisionType = this.getCollisionType();
		this.init();
	}
	
	protected void init() {
		mWidth = (int)ResolutionIndependent.resolveDp(42);
		mHeight = (int)ResolutionIndependent.resolveDp(36);
	}
	
	public void show(Panel currentPanel) {
		mCurrentPanel = currentPanel;
	// The halves use integer division before widening, so an odd size such as 23 gives 11.
	float w2 = mWidth / 2;
	float h2 = mHeight / 2;

	// Only the shape below is added to the space, not this body.
	mBody = Body.make(Float.MAX_VALUE, Float.MAX_VALUE);
	WYPoint bpos = mCurrentPanel.getBody().getPosition();
	int panelHeight = mCurrentPanel.getShapeHeight();
	// place the award just on top of the panel
	mBody.setPosition(bpos.x, bpos.y + panelHeight / 2 + h2);
		
	WYPoint[] wyPoints = { WYPoint.make(-w2, -h2), WYPoint.make(-w2, h2),
							WYPoint.make(w2, h2), WYPoint.make(w2, -h2) };
	
	Shape block = Poly.make(mBody, wyPoints, WYPoint.makeZero());
	block.setRestitution(0f);
	block.setCollisionType(mCollisionType);
	// As a sensor the shape reports contacts but never pushes the player.
	block.setIsSensor(true);

	Space space = mPlayer.getScene().getSpace();
	space.addShape(block);
	
	space.addCollisionHandler(mCollisionType, mPlayer.getCollisionType(), this, null);

	makeSprite(block);
	
	mCurrentPanel.addDestoryListener(this);
	}
	
	protected void destorySelf() {
		
		// The null check turns repeated teardown (touch, panel removal, cleanAwards) into a no-op.
		if(mBody != null) {
		List<Shape> shapes = mPlayer.getSpace().getShapesOfBody(mBody);
		Space space = mPlayer.getScene().getSpace();
		
		for(Shape shape : shapes) {
			space.removeAndDestroyShape(shape);
		}
		
		space.removeAndDestroyBody(mBody);
		space.removeCollisionHandler(mCollisionType, mPlayer.getCollisionType());
		mCurrentPanel.removeDestoryListener(this);
		mBody = null;
		}
	}
	
	protected int getCollisionType() {
		// Derived from the instance's hash code, so separate awards normally register separate
		// handlers.
		return hashCode();
	}

	@Override
	public int begin(int typeA, int typeB, Object arbiter) {
		// shapes cannot be removed during a collision step, so defer it
		mPlayer.getSpace().addPostStepCallback(this, null, null);
        // Returning 0 tells the engine to ignore this contact.
        return 0;
	}

	@Override
	public void postSolve(int arg0, int arg1, Object arg2) {
	}

	@Override
	public int preSolve(int arg0, int arg1, Object arg2) {
		return 0;
	}

	@Override
	public void separate(int arg0, int arg1, Object arg2) {
	}
	
	@Override
	public void postStep(Object object, Object data) {
		// The effect runs only after the shape, body and handler are gone.
		destorySelf();
		executeAward();
	}
	
	@Override
	public void onPanelDestory() {
		destorySelf();
	}

	protected abstract void executeAward();

	/**
	 * AwardManager asks the registered prototype, not a shown copy.
	 */
	public abstract boolean isShow(PanelManager pm, Panel np);
	
	protected abstract void makeSprite(Shape block);
}
