/*
 * Skier role: a Cow with a 64x52 dp box, skier frames and a minimum run speed. When activated it
 * raises moveSpeed to at least 250 dp, and destory puts it back to the 200 dp default from
 * resetSpeed, so the raised speed lasts only while this role is in use. Standing and resetting
 * both show the first run frame, and reaching the bottom of the screen still kills the player
 * through Cow.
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
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

public class SkiiMan extends Cow {
    private static final int ANIM_RUN = "skiiman".hashCode();
    private final float skiiSpeed = ResolutionIndependent.resolveDp(250f);

    public SkiiMan(Player player) {
        super(player);
    }

    @Override
    protected WYSize createRoleSize() {
        return WYSize.make(ResolutionIndependent.resolveDp(64f), ResolutionIndependent.resolveDp(52f));
    }

    @Override
    protected Action createRunAction() {
        Animation anim = new Animation(ANIM_RUN);
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "skii_run1.png"));
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "skii_run2.png"));
        Action act = RepeatForever.make(Animate.make(anim, false));
        // Tag 3 identifies this loop for stopRunAction.
        act.setTag(3);
        return act;
    }

    @Override
    protected String getResetFrame() {
        return "skii_run1.png";
    }

    @Override
    protected String getFlyingFrame() {
        return "skii_flying.png";
    }

    @Override
    protected String getStandFrame() {
        return "skii_run1.png";
    }

    @Override
    protected void createShape() {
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
    public void update(float delta, float offset) {
        super.update(delta, offset);
    }

    @Override
    public void destory(boolean trans, boolean destroyShape) {
        super.destory(trans, destroyShape);
        resetSpeed();
    }

    @Override
    protected void onActivated() {
        // The check uses speed times factor. After create, reset has set the factor to 1, so 200
        // dp < 250 dp lifts moveSpeed to 250 dp, while a value already at or above 250 dp is kept.
        if (getMoveSpeed() < skiiSpeed) {
            setMoveSpeed((int) skiiSpeed);
        }
    }

}
