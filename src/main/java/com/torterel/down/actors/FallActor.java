/*
 * Shows a short hit reaction when a human player lands on a floor. It freezes the player, shows
 * the floor frame, runs a 0.2-second delay, plays a sound and, about one time in three, shows a
 * talk line; when the delay stops, the player is unfrozen.
 */
package com.torterel.down.actors;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.roles.Human;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;

public class FallActor extends HumanActor implements Action.Callback {

    /**
     * One delay action is created per actor and reused on every execute.
     */
    private Action mAction = DelayTime.make(0.2f);

    public FallActor(Human role) {
        super(role);
        
        mAction.setCallback(this);
    }

    @Override
    public void execute(Object obj) {
        mPlayer.freeze();

        mRole.setFrame("player_floor.png");
        mRole.runAction(mAction);

        SoundManager.getInstance().playEffect(R.raw.hit_sound);
        
        if (Math.ceil(Math.random() * 3) == 1) {
            mRole.runActor("talk", null, R.string.talk_msg_5);
        }
    }

    @Override
    public HumanActor create() {
        return new FallActor(mRole);
    }

	@Override
	public String getName() {
		return "fall";
	}

	@Override
	public void onStart(int actionId) {
	}

	@Override
	public void onStop(int actionId) {
		// Pointers are compared so that only this actor's own delay unfreezes the player; no done
		// callback is fired.
		if (actionId == mAction.getPointer()) {
			mPlayer.unfreeze();
		}
	}

	@Override
	public void onUpdate(int actionId, float duration) {
	}
}
