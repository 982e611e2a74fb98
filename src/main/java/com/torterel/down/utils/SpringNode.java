/*
 * Draws a thick, translucent green line between two physics bodies each frame and keeps a joint
 * sprite on the first body, shifting both by the play scene's scroll offset. The constructor
 * creates the sprite, adds it as a child and registers this object to receive the node callbacks,
 * so jDraw runs during drawing. Because the sprite is moved inside jDraw, it follows the panel
 * body every frame.
 */
package com.torterel.down.utils;

import com.torterel.down.TextureAtlasManager;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Primitives;
import com.wiyun.engine.types.WYPoint;

import javax.microedition.khronos.opengles.GL10;

public class SpringNode extends Node implements INodeVirtualMethods {
	private Body panelBody;
	private Body body;
	private PlayScene scene;
	private Sprite spiderJoint;

	@Override
	public void jOnEnter() {
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
	}

	@Override
	public void jOnExit() {
	}

	@Override
	public void jDraw() {
		GL10 gl = Director.getInstance().gl;
		gl.glEnable(GL10.GL_LINE_SMOOTH);
		gl.glLineWidth(8);
		gl.glColor4f(0, 1, 0, 0.8f);
		// Body positions are in world space; adding the scene offset to each y turns them into
		// screen positions, so a body at y 300 with offset -120 is drawn at 180.
		float offset = scene.getOffset();
		Primitives.drawLine(WYPoint.make(panelBody.getPositionX(),
				panelBody.getPositionY() + offset), WYPoint.make(
				body.getPositionX(), body.getPositionY() + offset));
		spiderJoint.setPosition(panelBody.getPositionX(),
				panelBody.getPositionY() + offset);
	}

	public SpringNode(Body panelBody, Body body, PlayScene scene) {
		this.panelBody = panelBody;
		this.body = body;
		this.scene = scene;
		this.spiderJoint = TextureAtlasManager.spriteForName("objects",
				"spider_joint.png");
		this.addChild(spiderJoint);
		setNoDraw(true);
		setJavaVirtualMethods(this);
	}

}
