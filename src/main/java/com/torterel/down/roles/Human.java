/*
 * Touch-steered role: a touch or drag stores an x target, and each update moves the body left or
 * right until it is within 10 units of that target, while lifting or cancelling the touch makes it
 * stand. Horizontal velocity is standVelocity plus or minus moveSpeed times speedFactor, and
 * mRunDirect (-1, 0 or 1) records the current direction. The run animation starts only on a panel
 * and stops whenever a frame is set, so reachPanel restarts it on landing.
 */
package com.torterel.down.roles;

import android.view.MotionEvent;

import com.torterel.down.Player;
import com.torterel.down.panels.Panel;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

public abstract class Human extends Role {
    public static final int ANIM_RUN = "run".hashCode();
    protected boolean spriteRight = true;
    protected int moveSpeed;
    protected int mRunDirect;
    protected Action runAction;
    protected float targetX;

    public Human(Player player) {
        // This runs after Role's constructor but before any subclass field initializer, so
        // createRunAction overrides may use only static fields and literals.
        super(player);
        runAction = createRunAction();
    }

    @Override
    protected WYSize createRoleSize() {
        return WYSize.make(ResolutionIndependent.resolveDp(40f), ResolutionIndependent.resolveDp(56f));
    }

    @Override
    public void reset() {
        super.reset();
        resetSpeed();
        speedFactor = 1;
        stand();
    }

    public float getMoveSpeed() {
        return moveSpeed * speedFactor;
    }

    public void goLeft() {
        // When already heading left, returning here keeps the run animation from restarting on
        // every update, and freeze blocks any new movement.
        if (mRunDirect == -1 || freeze)
            return;
        // Example: standVelocity 0, moveSpeed 200 and speedFactor 1.5 give an x velocity of -300.
        mBody.setVelocity(standVelocity - getMoveSpeed(), mBody.getVelocityY());
        mPlayer.getSprite().setFlipX(true);
        // Only a start from standing on a panel begins the animation: a turn from the right keeps
        // it running, and a start in mid-air waits for reachPanel.
        if (mRunDirect == 0 && isOnPanel()) {
            setFrame(getStandFrame());
            mPlayer.getSprite().runAction(runAction);
        }
        mRunDirect = -1;
    }

    public void goRight() {
        if (mRunDirect == 1 || freeze)
            return;
        mBody.setVelocity(standVelocity + getMoveSpeed(), mBody.getVelocityY());
        mPlayer.getSprite().setFlipX(false);
        if (mRunDirect == 0 && isOnPanel()) {
            setFrame(getStandFrame());
            mPlayer.getSprite().runAction(runAction);
        }
        mRunDirect = 1;
    }

    public void stand() {
        // -1 clears the touch target so update() stops steering, even when already standing.
        targetX = -1;
        if (mRunDirect == 0)
            return;
        mBody.setVelocity(standVelocity, mBody.getVelocityY());
        mRunDirect = 0;
        stopRunAction();
        if (isOnPanel())
            setFrame(getStandFrame());
        else
            setFrame(getFlyingFrame());
    }

    @Override
    public void reachPanel(Panel panel) {
        super.reachPanel(panel);
        // Landing while moving runs on: setFrame has just stopped the run animation.
        if (mRunDirect != 0)
            mPlayer.getSprite().runAction(runAction);
    }

    protected abstract Action createRunAction();

    protected abstract String getStandFrame();

    @Override
    protected void stopRunAction() {
        if (runAction != null)
            mPlayer.getSprite().stopAction(runAction.getTag());
    }

    public void changeStandVelocity(int velocity) {
        standVelocity = velocity;
        // mRunDirect carries the sign of the run; running left with moveSpeed 200 and factor 1, a
        // stand velocity of 50 gives 50 - 200 = -150.
        mBody.setVelocity(standVelocity + getMoveSpeed() * mRunDirect, mBody.getVelocityY());
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    public void setMoveSpeed(int moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public void resetSpeed() {
        moveSpeed = (int) ResolutionIndependent.resolveDp(200f);
    }

    @Override
    public void update(float delta, float offset) {
        // A target of zero or below means there is none, so a touch at x 0 does not steer.
        // Example: target 300 with the body at 250 gives a distance of 50, so the role turns
        // right.
        if (targetX > 0) {
            float dis = targetX - mBody.getPositionX();
            if (Math.abs(dis) < 10f) {
                stand();
            } else if (dis > 0)
                goRight();
            else if (dis < 0)
                goLeft();
        }
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        targetX = event.getX();
        return false;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        stand();
        return false;
    }

    @Override
    public boolean wyTouchesCancelled(MotionEvent event) {
        stand();
        return false;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        targetX = event.getX();
        return false;
    }

    @Override
    public void freeze() {
        super.freeze();
        stand();
    }

    @Override
    protected void destoryActions() {
        stopRunAction();
    }

}
