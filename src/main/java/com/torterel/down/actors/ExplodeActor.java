/*
 * Launches a human player upward when hit by an explosion. It freezes the player and stops its
 * actions, sets the bomb frame and vertical velocity 600, and makes the body's shape a sensor so
 * it stops colliding. It then shows a talk line and calls actFreeze; no done callback is fired
 * here.
 */
package com.torterel.down.actors;

import com.torterel.down.R;
import com.torterel.down.roles.Human;

public class ExplodeActor extends HumanActor {

    public ExplodeActor(Human role) {
        super(role);
    }

    @Override
    public void execute(Object obj) {
        mPlayer.freeze();

        mPlayer.stopAllActions();
        mRole.setFrame("player_bomb.png");
        mPlayer.getBody().setVelocity(0, 600);

        mPlayer.getSpace().getAnyShapeOfBody(mPlayer.getBody()).setIsSensor(true);

        mRole.runActor("talk", null, R.string.talk_msg_2);
        mPlayer.actFreeze();
    }

    @Override
    public HumanActor create() {
        return new ExplodeActor(mRole);
    }

	@Override
	public String getName() {
		return "explode";
	}
}
