/*
 * Ties the player's physics body in the Chipmunk space to its sprite and to a set of named roles,
 * which handle movement, touches, size and freezing. Each frame, update lets the current role act,
 * counts down any timed role change, moves the sprite to the body position shifted by the scene
 * offset, and then notifies update listeners. After the first role, a switch starts a transition
 * animation and is carried out later in postStep, outside the space step. Health stays between
 * zero and MAX_HEALTH, and observers hear only real changes.
 */
package com.torterel.down;

import android.view.MotionEvent;

import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.roles.Role;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.Blink;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.theme.Theme;
import com.wiyun.engine.types.WYPoint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Player implements Space.IPostStepCallback {
  public interface PlayerObserver {
    void healthChange(int health);
  }

  public interface ChangeRoleCallBack {
    void changeDone(Player player, Role role);
  }

  public interface PlayerUpdateListener {
    void playerUpdate(Player player, float timeDelta, float offset);
  }

  private Space               mSpace;
  private Body                mBody;
  private Theme               mTheme;
  private Sprite              mSprite;

  private Role                mCurrentRole;
  private PlayScene           mScene;

  private int                 health             = MAX_HEALTH;

  /**
   * Shared by every player and also the starting health; changeHealth clamps to it.
   */
  private static int          MAX_HEALTH         = 6;
  private Set<PlayerObserver> observers;
  /**
   * Static, so each new Player overwrites it with its own hash code, and getCollisionType returns
   * the value of the last one built.
   */
  private static int          mCollisionType     = 0;
  private Set<PlayerUpdateListener> mPlayerUpdateListeners;
  private Set<ChangeRoleCallBack> mChangeRoleCallBacks;

  private Map<String, Role>   mRoles;
  /**
   * Seconds left before a timed role reverts to "cow"; zero means no revert is pending.
   */
  private float               mDelayTime         = 0;
  /**
   * Last panel landed on, kept so onPanel can tell a drop of more than one panel height.
   */
  private Panel               currentPanel;

  /**
   * Animation id for the transition effect, taken from the hash code of a fixed string.
   */
  private final static int    ANIM_TRAN          = new String("tran").hashCode();
  private Sprite              deadSprite;

  public Player(PlayScene scene) {
    mCollisionType = hashCode();
    observers = new HashSet<PlayerObserver>();
    mPlayerUpdateListeners = new HashSet<Player.PlayerUpdateListener>();
    mChangeRoleCallBacks = new HashSet<Player.ChangeRoleCallBack>();
    mRoles = new HashMap<String, Role>();

    mScene = scene;
    mSpace = mScene.getSpace();
    mTheme = mScene.getTheme();

    // Mass 1 with a moment of Float.MAX_VALUE, plus the zero angular velocity cap below, keeps the
    // body from rotating.
    mBody = Body.make(1, Float.MAX_VALUE);

    mBody.setMaxAngularVelocity(0.0f);
    mSpace.addBody(mBody);

    mSprite = TextureAtlasManager.spriteForName(mTheme.getSkinName(), "player_still.png");

    // Blinks 11 times over 2 seconds; tag 100 lets update and setCurrentRole stop exactly this
    // action.
    blinkAction = Blink.make(2.0f, 11);
    blinkAction.setTag(100);

    deadSprite = TextureAtlasManager.spriteForName("objects", "player_death.png");
    // Parked off-screen and attached now, so dead only has to run its move action.
    deadSprite.setPosition(-1000, -1000);
    getScene().addChild(deadSprite);
  }

  /**
   * Needs a current role, since every step but the body resets calls into it; shapes are turned
   * from sensors back into solid shapes so collisions work again.
   */
  public void reset() {
    health = MAX_HEALTH;
    unfreeze();
    unActFreeze();
    mBody.setAngle(0);
    mBody.setVelocity(0, 0);
    mBody.setAngularVelocity(0);
    for (Shape shape : mSpace.getShapesOfBody(mBody)) {
      shape.setIsSensor(false);
    }
    mCurrentRole.reset();
  }

  public Body getBody() {
    return mBody;
  }

  public float getPositionY() {
    return mBody.getPositionY();
  }

  public float getPositionX() {
    return mBody.getPositionX();
  }

  public WYPoint getPosition() {
    return mBody.getPosition();
  }

  /**
   * Body y is in world space, and adding the scene offset gives the drawn position: body y 50 with
   * offset 200 gives 250, the same shift update gives the sprite.
   */
  public WYPoint getScenePosition() {
    WYPoint pos = mBody.getPosition();
    return WYPoint.make(pos.x, mScene.getOffset() + pos.y);
  }

  public int getWidth() {
    return mCurrentRole.getWidth();
  }

  public int getHeight() {
    return mCurrentRole.getHeight();
  }

  public void setPosition(float x, float y) {
    mBody.setPosition(x, y);
  }

  public int getCollisionType() {
    return mCollisionType;
  }

  boolean isBlink   = false;
  private Blink blinkAction;

  /**
   * With changeRole("x", 10) the countdown starts at 7, blinking begins once 2 seconds remain
   * (after 5 seconds), and when the counter drops below zero the blink stops and the role reverts
   * to "cow".
   */
  public void update(float dt, float off) {
    mCurrentRole.update(dt, off);
    if (mDelayTime > 0) {
      mDelayTime -= dt;
      // isBlink makes the blink start only once per countdown.
      if (mDelayTime <= 2 && !isBlink) {
        getSprite().runAction(blinkAction);
        isBlink = true;
      }
      if (mDelayTime < 0) {
        mDelayTime = 0;
        isBlink = false;
        getSprite().stopAction(blinkAction.getTag());
        getSprite().setVisible(true);
        setCurrentRole("cow");
      }
    }
    WYPoint p = mBody.getPosition();
    mSprite.setPosition(p.x, p.y + off);
    // Listeners run after the sprite has moved, so they see this frame's position.
    for (PlayerUpdateListener updateListener : mPlayerUpdateListeners) {
      updateListener.playerUpdate(this, dt, off);
    }
  }

  public void addPlayerUpdateListener(PlayerUpdateListener updateListener) {
    mPlayerUpdateListeners.add(updateListener);
  }

  public void removePlayerUpdateListener(PlayerUpdateListener updateListener) {
    mPlayerUpdateListeners.remove(updateListener);
  }

  public void freeze() {
    mCurrentRole.freeze();
  }

  public void unfreeze() {
    mCurrentRole.unfreeze();
  }

  public void actFreeze() {
    mCurrentRole.actFreeze();
  }

  public void unActFreeze() {
    mCurrentRole.unActFreeze();
  }

  /**
   * The death sprite climbs at the body's x from one sprite height below the scene to one above
   * its top in 1.2 seconds. changeHealth(-health) brings health to zero, which notifies observers
   * and breaks the health-floor streak, and the player sprite is then removed.
   */
  public void dead() {
    Action act = MoveTo.make(1.2f, mBody.getPositionX(), -mSprite.getHeight(),
        mBody.getPositionX(), getScene().getHeight() + mSprite.getHeight());
    deadSprite.runAction(act);
    SoundManager.getInstance().playEffect(R.raw.death);
    changeHealth(-health);
    mScene.removeChild(mSprite, true);
  }

  /**
   * Clamps to 0..MAX_HEALTH: health 5 with dh 3 gives 6. Observers run only when the value
   * changes, so healing at full health notifies nobody.
   */
  public void changeHealth(int dh) {
    int newHealth = Math.max(0, Math.min(MAX_HEALTH, health + dh));
    if (newHealth != health) {
      health = newHealth;
      for (PlayerObserver o : observers) {
        o.healthChange(health);
      }
      // A real loss of health breaks the health-floor streak counted by WiGameObj.
      if (dh < 0)
        mScene.getWigameObj().resetHealthFloors();
    }
  }

  public int getHealth() {
    return health;
  }

  public int getMaxHealth() {
    return MAX_HEALTH;
  }

  public void addObserver(PlayerObserver obs) {
    observers.add(obs);
  }

  public PlayScene getScene() {
    return mScene;
  }

  /**
   * The role hears of the landing first. A "fall" actor runs when the previous panel's y exceeds
   * the new one's by more than PANEL_HEIGHT; the first landing has no previous panel and never
   * triggers it.
   */
  public void onPanel(Panel panel) {
    mCurrentRole.onPanel(panel);
    if (currentPanel != null
        && (currentPanel.getBody().getPositionY() - panel.getBody().getPositionY()) > PanelManager.PANEL_HEIGHT) {
      mCurrentRole.runActor("fall");
    }

    currentPanel = panel;
  }

  /**
   * Touch events reach the current role only while it isn't frozen; returning false otherwise
   * leaves the event unhandled. The three handlers below follow the same rule.
   */
  public boolean wyTouchesBegan(MotionEvent event) {
    if (!mCurrentRole.isFreeze()) {
      return mCurrentRole.wyTouchesBegan(event);
    }
    return false;
  }

  public boolean wyTouchesEnded(MotionEvent event) {
    if (!mCurrentRole.isFreeze()) {
      return mCurrentRole.wyTouchesEnded(event);
    }
    return false;
  }

  public boolean wyTouchesCancelled(MotionEvent event) {
    if (!mCurrentRole.isFreeze()) {
      return mCurrentRole.wyTouchesCancelled(event);
    }
    return false;
  }

  public boolean wyTouchesMoved(MotionEvent event) {
    if (!mCurrentRole.isFreeze()) {
      return mCurrentRole.wyTouchesMoved(event);
    }
    return false;
  }

  public void addRole(String name, Role role) {
    mRoles.put(name, role);
  }

  public Role getCurrentRole() {
    return mCurrentRole;
  }

  public void addChangeRoleCallBack(ChangeRoleCallBack roleCallBack) {
    mChangeRoleCallBacks.add(roleCallBack);
  }

  public void removeChangeRoleCallBack(ChangeRoleCallBack roleCallBack) {
    mChangeRoleCallBacks.remove(roleCallBack);
  }

  /**
   * Order matters: setCurrentRole clears mDelayTime, so the countdown is set after it. It runs for
   * delayTime minus 3, so a delayTime of 3 or less leaves no revert pending.
   */
  public void changeRole(String roleName, float delayTime) {
    setCurrentRole(roleName);
    mDelayTime = delayTime - 3;
  }

  /**
   * Plays four 0.1 s frames, 0.4 s in all, at the player's drawn position and z order 100; the
   * callback removes the sprite from the scene once the animation stops.
   */
  private void runTransition() {
    final Sprite tran = TextureAtlasManager.spriteForName("objects", "tran3.png");
    tran.setPosition(getPositionX(), getPositionY() + mScene.getOffset());
    Animation anim = new Animation(ANIM_TRAN);
    anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "tran3.png"));
    anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "tran4.png"));
    anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "tran5.png"));
    anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "tran6.png"));
    Animate animate = Animate.make(anim);
    Action.Callback cb = new Action.Callback() {
      public void onStop(int i) {
        if (tran != null) {
          mScene.removeChild(tran, true);
        }
      }

      public void onStart(int i) {
      }

      public void onUpdate(int i, float v) {
      }
    };
    animate.setCallback(cb);
    tran.runAction(animate);
    mScene.addChild(tran, 100);
    tran.autoRelease();
  }

  /**
   * Any call cancels blinking, shows the sprite again and drops a pending timed revert. Unknown
   * names are otherwise ignored. The first role is created at once; asking for the current role
   * again does nothing.
   */
  public void setCurrentRole(String roleName) {
    if (mSprite != null) {
      mSprite.stopAction(blinkAction.getTag());
      mSprite.setVisible(true);
      isBlink = false;
      mDelayTime = 0;
    }
    if (mRoles.containsKey(roleName)) {
      if (mCurrentRole == null) {
        // The first role creates its shapes and takes effect at once, with no transition.
        mRoles.get(roleName).create(true);
        mCurrentRole = mRoles.get(roleName);

        for (ChangeRoleCallBack roleCallBack : mChangeRoleCallBacks) {
          roleCallBack.changeDone(this, mCurrentRole);
        }
      } else {
        if (mRoles.get(roleName) != mCurrentRole) {
          // The swap waits for postStep, which reads roleName back from its key; until then
          // mCurrentRole still holds the old role.
          runTransition();
          mSpace.addPostStepCallback(this, null, roleName);
        }
      }
    }
  }

  /**
   * Stops every action on the sprite, the blink included, and forces it visible.
   */
  public void stopAllActions() {
    mSprite.stopAllActions();
    mSprite.setVisible(true);
  }

  public Space getSpace() {
    return mSpace;
  }

  /**
   * Relies on setCurrentRole having checked that the name exists. Roles of equal width and height
   * keep the old shapes, passing false to destory and create; otherwise the old shapes go and the
   * new role makes its own. Callbacks run only after mCurrentRole points at the new role.
   */
  @Override
  public void postStep(Object obj, Object key) {
    String roleName = key.toString();
    Role oldRole = mCurrentRole;
    Role newRole = mRoles.get(roleName);
    if (newRole.getWidth() == oldRole.getWidth() && newRole.getHeight() == oldRole.getHeight()) {
      mCurrentRole.destory(true, false);
      newRole.create(false);
      // The shapes stay, so no new landing reaches the new role: it takes over the standing state.
      if (oldRole.isOnPanel()) {
        newRole.onPanel(oldRole.currentPanel());
      } else {
        newRole.leavePanel();
      }
    } else {
      mCurrentRole.destory(true, true);
      newRole.create(true);

    }
    mCurrentRole = newRole;

    for (ChangeRoleCallBack roleCallBack : mChangeRoleCallBacks) {
      roleCallBack.changeDone(this, mCurrentRole);
    }
  }

  public void downToScreen() {
    mCurrentRole.downToScreen();
  }


  /**
   * The constructor builds the sprite but doesn't attach it; this adds it to the scene.
   */
  public void create() {
    mScene.addChild(mSprite);
  }
  
  public Sprite getSprite() {
    return mSprite;
  }
}
