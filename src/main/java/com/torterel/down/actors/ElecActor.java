/*
 * Plays the electrocution reaction for a human player. It stops and freezes the player and loops
 * two electric frames as an animation whose callback is this actor. It also plays a sound and
 * sometimes shows a talk bubble. When the animation stops, the player is unfrozen and loses 2
 * health. If still alive, the player gets the flying frame and new electric floors are added, and
 * the done callback then fires whether or not the player survived.
 */
package com.torterel.down.actors;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.roles.Human;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;

public class ElecActor extends HumanActor implements Action.Callback {

    /**
     * The animation id is the hash of the string "elec".
     */
    private static final int ANIM_ELEC = new String("elec").hashCode();

    public ElecActor(Human role) {
        super(role);
    }

    @Override
    public void execute(Object obj) {
        mRole.changeStandVelocity(0);
        mPlayer.freeze();

        mRole.setFrame("player_electronic1.png");
        Animation anim = new Animation(ANIM_ELEC);
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "player_electronic1.png"));
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "player_electronic2.png"));
        
        Action action = Animate.make(anim, true);
        action.setCallback(this);
        mRole.runAction(action);

        SoundManager.getInstance().playEffect(R.raw.elec_sound);

        // Math.random() is in [0,1), so the ceiling is 1 for values below 1/3 (for example 0.2
        // gives 0.6, whose ceiling is 1) and 2 or 3 above it (0.5 gives 1.5, whose ceiling is 2),
        // so the talk shows about one time in three.
        if (Math.ceil(Math.random() * 3) == 1) {
            mRole.runActor("talk", null, R.string.talk_msg_4);
        }
    }

    @Override
    public HumanActor create() {
        return new ElecActor(mRole);
    }

	@Override
	public String getName() {
		return "elec";
	}

	@Override
	public void onStart(int actionId) {
	}

	@Override
	public void onStop(int actionId) {
		mPlayer.unfreeze();
        mPlayer.changeHealth(-2);
        // Health is checked after the 2-point loss; at 0 or below, the frame and floors are left
        // alone.
        if (mPlayer.getHealth() > 0) {
        	mRole.setFrame("player_flying.png");
        	mPlayer.getScene().getWigameObj().addElecFloors();
        }

        // The callback is optional, so it is null-checked before use.
        if (mCallback != null) {
            mCallback.onDone(this);
        }
	}

	@Override
	public void onUpdate(int actionId, float duration) {
	}
}
