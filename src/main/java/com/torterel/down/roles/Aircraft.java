/*
 * Aircraft role: a Cow with an 80x52 dp box and a single-image run loop that also resets how fast
 * it falls. After every base update, and once when the role is activated, adjustSpeed replaces the
 * downward vertical velocity while the role is airborne in the lower part of the scene. Horizontal
 * steering comes from Human, and death on reaching the bottom of the screen comes from Cow.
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

public class Aircraft extends Cow {
    private static final int ANIM_RUN = "ufo".hashCode();
    /**
     * Negative, so it points downward. It is set as each instance is built, after the Human
     * constructor has already called createRunAction.
     */
    private final float flySpeed = -ResolutionIndependent.resolveDp(10f);

    public Aircraft(Player player) {
        super(player);
    }

    @Override
    protected WYSize createRoleSize() {
        return WYSize.make(ResolutionIndependent.resolveDp(80f), ResolutionIndependent.resolveDp(52f));
    }

    @Override
    protected String getResetFrame() {
        return "player_aircraft.png";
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
    public void destory(boolean trans, boolean destroyShape) {
        super.destory(trans, destroyShape);
    }

    /**
     * Applies only when the role is off every panel, is falling (vertical velocity below zero) and
     * has body Y plus scene offset under 60% of the scene height. The vertical velocity becomes
     * flySpeed minus the screen speed and the horizontal velocity is kept; for example, at density
     * 1 with screen speed 100 it becomes -10 - 100 = -110.
     */
    private void adjustSpeed() {
        if (!isOnPanel() && (mPlayer.getBody().getPositionY() + mPlayer.getScene().getOffset() < mPlayer.getScene().getHeight() * 0.6) && mBody.getVelocityY() < 0f)
            mBody.setVelocity(mBody.getVelocityX(), flySpeed - mPlayer.getScene().getScreenSpeed());
    }

    @Override
    public void update(float delta, float offset) {
        super.update(delta, offset);
        adjustSpeed();
    }

    @Override
    protected void onActivated() {
        adjustSpeed();
    }

    @Override
    protected Action createRunAction() {
        Animation anim = new Animation(ANIM_RUN);
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "player_aircraft.png"));
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "player_aircraft.png"));
        Action act = RepeatForever.make(Animate.make(anim, false));
        // Tag 5 is what stopRunAction uses to stop this loop, and each role in these files uses a
        // different tag.
        act.setTag(5);
        return act;
    }

    @Override
    protected String getStandFrame() {
        return "player_aircraft.png";
    }

    @Override
    protected String getFlyingFrame() {
        return "player_aircraft.png";
    }
}
