/*
 * Base playable role: a Human with the plain player frames, a two-frame run loop, a box shape the
 * size of the role, and death when the role reaches the bottom of the screen. Aircraft, SkiiMan
 * and SpiderMan extend it and change the frames, the size or the behavior at the bottom.
 */
package com.torterel.down.roles;

import com.torterel.down.Player;
import com.torterel.down.TextureAtlasManager;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.chipmunk.Poly;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.types.WYPoint;

public class Cow extends Human {

    public Cow(Player player) {
        super(player);
        spriteRight = false;
    }

    @Override
    protected Action createRunAction() {
        Animation anim = new Animation(ANIM_RUN);
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "player_run1.png"));
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "player_run2.png"));
        Action act = RepeatForever.make(Animate.make(anim, false));
        // Human.stopRunAction stops the loop by this tag, so it must stay distinct from the other
        // roles' tags.
        act.setTag(1);
        return act;
    }

    @Override
    protected String getStandFrame() {
        return "player_still.png";
    }

    @Override
    protected String getFlyingFrame() {
        return "player_flying.png";
    }

    @Override
    protected void createShape() {
        // The box is centred on the body, with half-extents taken from size. It is fully bouncy
        // (restitution 1) and frictionless, and it is added to the player's physics space under
        // the player's collision type.
        float w = size.width / 2, h = size.height / 2;
        WYPoint[] verts = {WYPoint.make(-w, -h),
                WYPoint.make(-w, h),
                WYPoint.make(w, h),
                WYPoint.make(w, -h)};
        Shape shape = Poly.make(mBody, verts, WYPoint.makeZero());
        shape.setRestitution(1.0f);
        shape.setFriction(0f);
        shape.setCollisionType(mPlayer.getCollisionType());
        mPlayer.getSpace().addShape(shape);
    }

    @Override
    protected void onActivated() {
    }

    @Override
    protected String getResetFrame() {
        return "player_still.png";
    }

    @Override
    public void downToScreen() {
        mPlayer.dead();
    }

    @Override
    public void destory(boolean trans, boolean destroyShape) {
        super.destory(trans, destroyShape);
    }
}
