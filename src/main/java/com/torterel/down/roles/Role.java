/*
 * Base of every player role: it holds the player's body, frame switching, the freeze flags, named
 * actors and panel contact state, and its touch handlers return false. create adds the collision
 * shape when asked, then calls reset and then onActivated. Panel contact arrives through
 * onPanel/reachPanel and leavePanel, each of which swaps to the matching frame. freeze stops
 * horizontal movement, and actFreeze blocks both runAction and runActor.
 */
package com.torterel.down.roles;

import android.view.MotionEvent;

import com.torterel.down.Player;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.actors.PlayerActor;
import com.torterel.down.panels.Panel;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.events.ITouchHandler;
import com.wiyun.engine.types.WYSize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Role implements ITouchHandler {
    protected Player mPlayer;
    protected Body mBody;
    protected boolean freeze, actFreeze;
    protected int standVelocity;
    protected float speedFactor = 1;
    protected Map<String, PlayerActor> mActors;
    private boolean mOnPanel = false;
    private Panel mCurrentPanel;

    protected WYSize size;

    /**
     * createRoleSize is called here, before subclass field initializers run, so overrides may use
     * only constants.
     */
    public Role(Player player) {
        mPlayer = player;
        mBody = player.getBody();
        mActors = new HashMap<String, PlayerActor>();
        standVelocity = 0;
        size = createRoleSize();
    }

    /**
     * The order matters: Human's reset returns moveSpeed to its default, so an onActivated that
     * raises it, as SkiiMan's does, must run afterwards.
     */
    public void create(boolean newShape) {
        if (newShape)
            createShape();
        reset();
        onActivated();
    }

    protected abstract WYSize createRoleSize();

    protected abstract void createShape();

    protected abstract String getFlyingFrame();

    protected abstract String getResetFrame();

    protected abstract void onActivated();

    protected abstract void stopRunAction();

    public void reset() {
        unfreeze();
        unActFreeze();
        setFrame(getResetFrame());
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        return false;
    }

    @Override
    public boolean wyTouchesCancelled(MotionEvent event) {
        return false;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        return false;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        return false;
    }

    public void runAction(Action action) {
        if (!actFreeze)
            mPlayer.getSprite().runAction(action);
    }

    public void addActors(PlayerActor actor) {
        // Actors are keyed by name, so a second actor with the same name replaces the first.
        mActors.put(actor.getName(), actor);
    }

    public void runActor(String name, PlayerActor.ActorCallback callback) {
        runActor(name, callback, null);
    }

    public void runActor(String name, PlayerActor.ActorCallback callback, Object arg) {
        // An unknown name or an act-frozen role does nothing. Otherwise each call makes a fresh
        // actor from the registered one, gives it the callback if one is passed, and executes it
        // with arg.
        if (!actFreeze && mActors.containsKey(name)) {
            PlayerActor newActor = mActors.get(name).create();
            if (callback != null)
                newActor.setCallback(callback);
            newActor.execute(arg);
        }
    }

    public void runActor(String name) {
        runActor(name, null);
    }

    public void setFrame(String frameName) {
        // Without this step, the repeating run animation would keep replacing the frame that was
        // just set.
        stopRunAction();
        mPlayer.getSprite().setDisplayFrame(TextureAtlasManager.spriteFrameForName(0, frameName));
    }

    public void freeze() {
        freeze = true;
        Body body = mPlayer.getBody();
        // Only the horizontal speed is zeroed, so falling continues.
        body.setVelocity(0, body.getVelocityY());
    }

    public void unfreeze() {
        freeze = false;
    }

    public void actFreeze() {
        actFreeze = true;
    }

    public void unActFreeze() {
        actFreeze = false;
    }

    public int getWidth() {
        // Sizes are truncated to whole units; for example, 40.6 becomes 40.
        return (int) size.width;
    }

    public int getHeight() {
        return (int) size.height;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public void destory(boolean trans, boolean destroyShape) {
        // The body's shapes are looked up in the player's space and removed through the scene's
        // space, skipping any shape with no body. destoryActions then lets subclasses stop their
        // animations.
        if (destroyShape) {
            List<Shape> shapes = mPlayer.getSpace().getShapesOfBody(mBody);
            Space space = mPlayer.getScene().getSpace();
            for (Shape sh : shapes) {
                if (sh.getBody() != null)
                    space.removeAndDestroyShape(sh);
            }
        }

        destoryActions();
    }

    protected void destoryActions() {
    }

    public void update(float delta, float offset) {

    }

    public boolean isFreeze() {
        return freeze;
    }

    public void downToScreen() {
        mPlayer.dead();
    }

    public void onPanel(Panel panel) {
        reachPanel(panel);
    }

    public boolean isOnPanel() {
        return mOnPanel;
    }

    public Panel currentPanel() {
        return mCurrentPanel;
    }

    public void reachPanel(Panel panel) {
        mOnPanel = true;
        mCurrentPanel = panel;
        setFrame(getResetFrame());
    }

    public void leavePanel() {
        mOnPanel = false;
        mCurrentPanel = null;
        setFrame(getFlyingFrame());
    }

}
