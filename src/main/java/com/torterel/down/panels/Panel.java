/*
 * Base for every board. It builds a box-shaped Chipmunk body and registers itself as the collision
 * handler between that shape and the player, calling panelBegin only when the player lands on top.
 * The constructor fixes the order: fields from the scene, init for the size, the position clamped
 * inside the window, then create. Subclasses must therefore set sizes in init, and their own field
 * initialisers have not yet run there. checkRemove destroys a board that passes either line and
 * notifies its destroy listeners.
 */
package com.torterel.down.panels;

import com.torterel.down.Player;
import com.torterel.down.roles.Human;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.chipmunk.Arbiter;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.ICollisionHandler;
import com.wiyun.engine.chipmunk.Poly;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.ArrayList;
import java.util.List;

public abstract class Panel implements ICollisionHandler {

	protected int mCollisionType;

	protected Space mSpace;
	protected Player mPlayer;

	protected PlayScene mScene;
	protected int mWidth;
	protected int mHeight;
	
	protected WYPoint mPos;

	protected WYSize mWinSize;

	protected Body mBody;

	protected List<PanelDestoryListener> panelDestoryListeners;

	public Panel(PlayScene scene,WYPoint pos) {
		this.mScene = scene;
		mSpace = scene.getSpace();
		mPlayer = scene.getPlayer();
		mWinSize = Director.getInstance().getWindowSize();
		// Defaults to the instance hash, so each board has its own collision type and its own
		// handler.
		mCollisionType = getCollisionType();
		
		panelDestoryListeners = new ArrayList<PanelDestoryListener>();
		
		init();
		
		// Clamps x so the whole width fits on screen: with mWidth 100 and window width 480, x 20
		// becomes 50 and x 470 becomes 430; y is kept as given.
		mPos = WYPoint.make(Math.min(Math.max(pos.x, mWidth/2), mWinSize.width-mWidth/2), pos.y);
		create();
	}
	
	protected void init(){
		mWidth = (int) ResolutionIndependent.resolveDp(100);
		mHeight = (int) ResolutionIndependent.resolveDp(25);
	}

	public void create() {
		// 墙体
		mBody = makeBody();
		Shape block = makeShape(mBody);
		block.setRestitution(0);
		block.setCollisionType(mCollisionType);
		// Hook for subclasses to adjust the shape before it enters the space.
		postShape(block);
		mSpace.addShape(block);
		
		// 监听块的碰撞逻辑
		mSpace.addCollisionHandler(mCollisionType, mPlayer.getCollisionType(),
				this,mBody);
	}

	private Shape makeShape(Body body) {

		int w2 = mWidth / 2;
		// 墙体
		WYPoint[] verts = new WYPoint[] { WYPoint.make(-w2, -mHeight / 2),
				WYPoint.make(-w2, mHeight / 2), WYPoint.make(w2, mHeight / 2),
				WYPoint.make(w2, -mHeight / 2) };

		return Poly.make(body, verts, WYPoint.makeZero());
	}
 
	protected int getCollisionType() {
		return this.hashCode();
	}
	
	protected void postShape(Shape block) {} 

	protected Body makeBody() {
		// Infinite mass and moment, and the body is not added to the space here, so it stays
		// fixed.
		Body body = Body.make(Float.MAX_VALUE, Float.MAX_VALUE);
		body.setPosition(makePosition());
		return body;
	}
	
	protected WYPoint makePosition(){
		return mPos;
	}
	
	// 判断是否被移除
	public boolean checkRemove(float topLine, float bottomLine) {
		// A body above topLine or below bottomLine counts as off screen.
		if (mBody.getPositionY() > topLine || mBody.getPositionY() < bottomLine) {
			destory();
			return true;
		}
		return false;
	}
	
	private void destorySelf(){
		// A subclass can return false to skip teardown, leaving shapes, body, handler and
		// listeners in place.
		if(onDestory()){
			List<Shape> shapes = mSpace.getShapesOfBody(mBody);
			for(Shape shape:shapes){
				mSpace.removeAndDestroyShape(shape);
			}
			mSpace.removeAndDestroyBody(mBody);
			mSpace.removeCollisionHandler(mCollisionType,mPlayer.getCollisionType());
			
			PanelDestoryListener listener;
			// Backwards, as a listener may unregister itself while it hears.
			for(int i=panelDestoryListeners.size()-1;i>=0;i--){
				listener = panelDestoryListeners.get(i);
				listener.onPanelDestory();
			}
			
			// Listeners hear only one destroy and are then dropped.
			panelDestoryListeners.clear();
		}
	}
	
	public void destory(){
		destorySelf();
	} 
	
	protected boolean onDestory(){
		return true;
	}
 
	public Body getBody(){
		return mBody;
	}
	
	/*******************************ICollisionHandler*****************************************/
	@Override
	public int begin(int arbiter, int space, Object data) {
		Arbiter arb = Arbiter.from(arbiter);
		WYPoint point = arb.getNormal(0);
		// Only a contact whose first normal points straight up counts as a landing: x within 0.001
		// of 0 and y exactly 1. Side and underside hits skip panelBegin but still collide.
		if (Math.abs(point.x) < 0.001f && point.y == 1) {
			mPlayer.onPanel(this);
			panelBegin(Arbiter.from(arbiter),mPlayer.getSpace(),data);
		}
		// Returning 1 lets Chipmunk handle the contact as usual.
		return 1;
	}

	@Override
	public void postSolve(int arg0, int arg1, Object arg2) {
	}

	@Override
	public int preSolve(int arg0, int arg1, Object arg2) {
		return 1;
	}

	@Override
	public void separate(int arg0, int arg1, Object arg2) {
		// Runs on every separation, whether or not the contact was a landing.
		if (mPlayer.getCurrentRole() != null) {
			mPlayer.getCurrentRole().leavePanel();
		}

		if (mPlayer.getCurrentRole() instanceof Human) {
			((Human) mPlayer.getCurrentRole()).changeStandVelocity(0);
		}
	}

	/**
	 * Called inside the collision callback, during the physics step, so subclasses queue space
	 * changes through addPostStepCallback.
	 */
	protected abstract void panelBegin(Arbiter arbiter, Space space, Object data);
	/*******************************end*****************************************/
	
	public void update(float dt , float offset) {
	}
	
	public int getShapeWidth(){
		return mWidth;
	}
	
	public int getShapeHeight(){
		return mHeight;
	} 
	
	public void addDestoryListener(PanelDestoryListener listener){
		// The list is not checked, so adding the same listener twice makes it hear twice.
		panelDestoryListeners.add(listener);
	} 
	
	public void removeDestoryListener(PanelDestoryListener listener){
		panelDestoryListeners.remove(listener);
	}
	
	/*
	 * panel销毁监听
	 */
	public interface PanelDestoryListener{
		public void onPanelDestory();
	}
	
}
