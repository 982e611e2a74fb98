/*
 * Handles a human player landing on nails in two stages, each keyed by the pointer of the action
 * that stopped. execute stops and freezes the player, shows the hit frame, starts a 0.2-second
 * delay, adds a hit particle burst at the player's scene position and plays a sound. When the
 * delay ends, the player is unfrozen and loses 1 health. If still alive, the player switches to
 * the flying frame and blinks, and when the blink ends the done callback fires. At 0 health the
 * blink is skipped, so the callback is not reached.
 */
package com.torterel.down.actors;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.roles.Human;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;

public class NailActor extends HumanActor implements Action.Callback {

    private Action mAction = DelayTime.make(0.2f);
    private Action mBlinkAction;
    private ParticleSystem emitter;

    public NailActor(Human role) {
        super(role);

        mAction.setCallback(this);

        // The blink fades opacity from 255 to 100 and back, each step lasting 1 second.
        mBlinkAction = Sequence.make(FadeTo.make(1f, 255, 100), FadeTo.make(1f, 100, 255));
        mBlinkAction.setCallback(this);
        
        // The emitter is loaded once per actor and re-added to the scene on each execute.
        emitter = ParticleLoader.load(R.raw.hit);
    }

    @Override
    public void execute(Object obj) {
        mRole.changeStandVelocity(0);
        mPlayer.freeze();

        mRole.setFrame("player_hit.png");
        mRole.runAction(mAction);

        emitter.setPosition(mPlayer.getScenePosition());
        emitter.setTexture(Texture2D.makePNG(R.drawable.hit));
        // A 0.1-second duration makes the emitter a short burst rather than a continuous stream.
        emitter.setDuration(0.1f);
        mPlayer.getScene().addChild(emitter);
        
        SoundManager.getInstance().playEffect(R.raw.hit_sound);

        if (Math.ceil(Math.random() * 3) == 1) {
            mRole.runActor("talk", null, R.string.talk_msg_3);
        }
    }

    @Override
    public HumanActor create() {
        return new NailActor(mRole);
    }

	@Override
	public String getName() {
		return "nail";
	}

	@Override
	public void onStart(int actionId) {
	}

	@Override
	public void onStop(int actionId) {
		if (actionId == mAction.getPointer()) {
			mPlayer.unfreeze();
            mPlayer.changeHealth(-1);
            if (mPlayer.getHealth() > 0) {
            	mRole.setFrame("player_flying.png");
            	mRole.runAction(mBlinkAction);
            }
        } else if (actionId == mBlinkAction.getPointer()) {
			if (mCallback != null) {
                mCallback.onDone(this);
            }
		}
	}

	@Override
	public void onUpdate(int actionId, float duration) {
	}
}
