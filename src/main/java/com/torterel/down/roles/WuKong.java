/*
 * Monkey-king role: a Human that, on reaching the bottom of the screen, gets a cloud sprite
 * beneath it and is carried upward instead of dying. While the cloud exists, each update sets the
 * velocity straight up at 80 dp, after the normal steering has run. The ride ends when the body
 * comes within one role height of the top or a new touch starts, and then the cloud is removed and
 * the force cleared. reset and destory also remove the cloud.
 */
package com.torterel.down.roles;

import android.view.MotionEvent;

import com.torterel.down.Player;
import com.torterel.down.TextureAtlasManager;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.chipmunk.Poly;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResolutionIndependent;

public class WuKong extends Human {
    private static final int ANIM_RUN = "wukongrun".hashCode();
    private Sprite cloud;

    public WuKong(Player player) {
        super(player);
    }

    private void createCloud() {
        // A second contact with the bottom during a ride keeps the existing cloud.
        if (cloud == null) {
            cloud = TextureAtlasManager.spriteForName("objects", "wukong_cloud.png");
            // The cloud is centred under the player sprite: half the player's width across and
            // half the cloud's own height below the sprite's origin.
            cloud.setPosition(mPlayer.getWidth() / 2, -cloud.getHeight() / 2.0f);
            mPlayer.getSprite().addChild(cloud);
        }
    }

    private void destroyCloud() {
        if (cloud != null) {
            mPlayer.getSprite().removeChild(cloud, true);
            cloud = null;
        }
    }

    @Override
    protected Action createRunAction() {
        Animation anim = new Animation(ANIM_RUN);
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "wukong_run1.png"));
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "wukong_run2.png"));
        Action act = RepeatForever.make(Animate.make(anim, false));
        act.setTag(4);
        return act;
    }

    @Override
    protected String getResetFrame() {
        return "wukong_run1.png";
    }

    @Override
    protected String getFlyingFrame() {
        return "wukong_flying.png";
    }

    @Override
    protected void onActivated() {
    }

    @Override
    protected String getStandFrame() {
        return "wukong_run1.png";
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
    public void reset() {
        super.reset();
        destroyCloud();
    }

    @Override
    public void downToScreen() {
        createCloud();
    }

    @Override
    public void update(float delta, float offset) {
        super.update(delta, offset);
        // super.update runs first, so the cloud's upward velocity overrides any steering from the
        // same frame and keeps x at 0. Example: with scene height 800, role height 56 and offset
        // 0, the ride ends once the body passes y 744.
        if (cloud != null) {
            if (mPlayer.getBody().getPositionY() + mPlayer.getScene().getOffset() > (mPlayer.getScene().getHeight() - size.height)) {
                cancelCloud();
            } else
                mPlayer.getBody().setVelocity(0, ResolutionIndependent.resolveDp(80f));
        }
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        // Touching cancels the ride before the touch becomes a steering target.
        if (cloud != null) {
            cancelCloud();
        }
        return super.wyTouchesBegan(event);
    }

    private void cancelCloud() {
        mPlayer.getBody().setForce(0, 0);
        destroyCloud();
    }

    @Override
    public void destory(boolean trans, boolean destroyShape) {
        super.destory(trans, destroyShape);
        mPlayer.getBody().setForce(0, 0);
        destroyCloud();
    }

}
