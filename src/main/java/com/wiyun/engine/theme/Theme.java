/*
 * Holds one theme's parsed data (skin, logo, display name, background layers and decoration items)
 * and drives those parts on a layer. ThemeManager fills the package-private fields.
 * applyBackGround runs first to create the nodes on a Layer; update is then called each frame with
 * the time step and scroll offset, and onExit forwards to each part. Backgrounds scroll by
 * parallax, while items appear at random moments and either follow the scroll or play a move
 * action.
 */
package com.wiyun.engine.theme;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Action.Callback;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.TiledSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import java.util.Iterator;
import java.util.List;

public class Theme {
	public static enum Alignment {
		TOP, BOTTOM, LEFT, RIGHT, CENTER, TOP_LEFT, TOP_RIGHT, BOTTOM_TOP, BOTTOM_RIGHT,
	}

	/**
	 * One tiled texture layer; texture, order, alignment, direction, optional crop rect, ratio and
	 * action come from the loader, while node and layer exist only after apply.
	 */
	public static class BackGround {
		Texture2D texture;
		int order;
		Alignment alignment;
		String direction;
		WYRect rect;
		TiledSprite node;
		float ratio;
		Action action;
		Layer layer;
		
		public void exit(){
		}
		
		/**
		 * Parallax: the tile X offset is the scroll offset times ratio. For example, ratio 0.5 and
		 * offset 200 give 100. With ratio 0, or before apply, the layer stays still.
		 */
		public void update(float delta, float offset ){
			if (layer == null || ratio == 0){
				return;
			}
			
			node.setOffsetX((int)(ratio * offset));
		}

		public void apply(Layer layer) {
			this.layer = layer;
			float width = layer.getWidth();
			float height = layer.getHeight();
			node = TiledSprite.make(texture);
			// A vertical direction tiles only along y, so the texture repeats up the layer's
			// height.
			if (direction.equals("vertical")) {
				node.setTileDirection(false, true);
			}
			switch (alignment) {
			case TOP:
				node.setAnchorPercent(0.5f, 1.0f);
				node.setPosition(width / 2, height);
				break;
			case BOTTOM:
				node.setAnchorPercent(0.5f, 0f);
				node.setPosition(width / 2, 0);
				break;
			case LEFT:
				node.setAnchorPercent(0, 0);
				node.setPosition(0, 0);
				break;
			case RIGHT:
				node.setAnchorPercent(1, 0);
				node.setPosition(width, 0);
				break;
			case CENTER:
				node.setAnchorPercent(0.5f, 0.5f);
				node.setPosition(width / 2, height / 2);
				break;
			}
			WYSize textureSize;
			if (rect != null) {
				node.setTextureRect(rect);
				textureSize = WYSize.make(rect.size.width, rect.size.height);
			} else {
				textureSize = WYSize.make(texture.getWidth(),
						texture.getHeight());
			}

			// Width is one texture or crop width and height is the whole layer, so a 256-wide
			// texture on an 800-high layer covers a 256 by 800 strip.
			node.setContentSize(textureSize.width, height);

			node.setVisible(true);
			// Backgrounds are placed 50 below their configured order, so order 3 becomes z-order
			// -47, lower than items, which use their order as is (default 11).
			layer.addChild(node, order - 50);
			
			if (action != null){
				node.runAction(action);
			}
		}

		public int getOrder() {
			return order;
		}

		public Alignment getAlignment() {
			return alignment;
		}

		public float getRatio(){
			return ratio;
		}
		
		public Node getNode() {
			return node;
		}

	}

	/**
	 * A decoration sprite that appears at random. Type "random" plays a MoveBy from appearPosition
	 * and learns of its end through the Callback methods; type "follow" rises with the scroll
	 * offset at a random x.
	 */
	public static class Item implements Callback {
		Texture2D texture;
		int order;
		String type; // follow, random
		Layer layer;
		Sprite node;
		float separationTime = 0.0f; // 出现的随机时间差。
		float lifeTime = 0.0f;// 出现做一次类动画的时长
		WYPoint appearPosition;
		WYPoint moveOffset;
		float nodePosX = 0.0f;
		float nodePosY = 0.0f;
		float startPosY = 0.0f;
		float ratio = 1;
		
		public float getSeparationTime(){
			return separationTime;
		}
		public float getLifeTime(){
			return lifeTime;
		}
		
		public WYPoint getAppearPosition(){
			return appearPosition;
		}
		
		public WYPoint getMoveOffset(){
			return moveOffset;
		}
		
		private boolean inAction = false;
		private float waitTime = 0.0f;
		
		
		public void exit(){
		}
		/**
		 * Counts waitTime down. Once it is not positive and no appearance is running, each frame
		 * has a one in six chance to start one; otherwise the wait is reset to 2 seconds.
		 */
		public void update(float delta, float offset){
			waitTime -= delta;
			if (waitTime > 0 || inAction){
				
			}else{
				//开始动作
				float r = (float)Math.random() * 6.0f;
				if ((int)r == 0){
					//动作开始
					if (type.equals("random")){
						Action act = MoveBy.make(lifeTime, moveOffset.x, moveOffset.y);
						node.setPosition(appearPosition);
						act.setCallback(this);
						node.setVisible(true);
						node.runAction(act);
						inAction = true;
					}else if (type.equals("follow")){
						startPosY = offset;
						// x is chosen so the sprite fits inside the layer width: a 480-wide layer
						// and a 64-wide sprite give x in [0, 416).
						nodePosX = (float)Math.random() * (layer.getWidth() - node.getWidth());
						inAction = true;
						node.setVisible(true);
					}
					
				}else{
					waitTime = 2.0f;
				}
				
			}
			if (inAction && type.equals("follow")){
				// Height is the scroll distance since the start times ratio. With ratio 1, layer
				// height 800 and sprite height 100, the sprite is hidden once the offset has moved
				// more than 900 past its start.
				nodePosY = (offset - startPosY) * ratio;
				if (nodePosY > layer.getHeight() + node.getHeight()){
					inAction = false;
					waitTime = 2.0f;
					node.setVisible(false);
				}else{
					node.setPosition(nodePosX, nodePosY);
				}
			}

		}
		@Override
		public void onStart(int actionPointer) {
		}

		/**
		 * Runs when the random type's MoveBy ends; it hides the sprite and waits 2 seconds before
		 * the next chance.
		 */
		@Override
		public void onStop(int actionPointer) {
			waitTime = 2.0f;
			inAction = false;
			node.setVisible(false);
			
		}

		@Override
		public void onUpdate(int actionPointer, float t) {
		}

		/**
		 * Creates the hidden sprite on the layer at its order; follow items are anchored at their
		 * top-left corner.
		 */
		public void apply(Layer layer) {
			this.layer = layer;
			node = Sprite.make(texture);
			this.layer.addChild(node, order);
			node.setVisible(false);
			if (type.equals("follow")){
				node.setAnchorPercent(0, 1);
				node.setPosition(0, nodePosY);
			}
		}
	}

	protected List<BackGround> bgs;
	protected List<Item> items;
	String name;
	Texture2D skinTexture;
	String skinName;
	String[] skinFrameNames;
	private String displayName;
	Texture2D logo;

	/**
	 * Creates nodes for all backgrounds, then all items, on the given layer; bgs and items must
	 * already be set.
	 */
	public void applyBackGround(Layer layer) {
		for (Iterator<BackGround> iterator = bgs.iterator(); iterator.hasNext();) {
			BackGround bg = iterator.next();
			bg.apply(layer);
		}
		for (Iterator<Item> iterator = items.iterator(); iterator.hasNext();) {
			Item item = iterator.next();
			item.apply(layer);
		}
	}
	
	public void update(float delta, float offset){
		for (Iterator<BackGround> iterator = bgs.iterator(); iterator.hasNext();) {
			BackGround bg = iterator.next();
			bg.update(delta, offset);
		}
		for (Iterator<Item> iterator = items.iterator(); iterator.hasNext();) {
			Item item = iterator.next();
			item.update(delta, offset);
		}
	}
	
	public void onExit(){
		for (Iterator<BackGround> iterator = bgs.iterator(); iterator.hasNext();) {
			BackGround bg = iterator.next();
			bg.exit();
		}
		for (Iterator<Item> iterator = items.iterator(); iterator.hasNext();) {
			Item item = iterator.next();
			item.exit();
		}
	}

	public Theme(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<BackGround> getLayers() {
		return bgs;
	}

	public String getKey() {
		return name;
	}

	public Sprite getLogo() {
		return Sprite.make(logo);
	}

	public Texture2D getSkinTexture() {
		return skinTexture;
	}

	public String getSkinName() {
		return skinName;
	}

	public String[] getSkinFrameNames() {
		return skinFrameNames;
	}
	
	public void setDisplayName(String name){
		this.displayName = name;
	}
	
	public String getDisplayName(){
		return this.displayName;
	}
}
