/*
 * An aircraft player's reaction to electricity: it shows a talk line and adds electric floors to
 * the scene, without freezing the player, changing health or firing a done callback.
 */
package com.torterel.down.actors;

import com.torterel.down.R;
import com.torterel.down.roles.Aircraft;

public class UFOElecActor extends PlayerActor<Aircraft> {

    public UFOElecActor(Aircraft role) {
        super(role);
    }

    @Override
    public void execute(Object obj) {
        mRole.runActor("talk", null, R.string.talk_msg_7);
        mPlayer.getScene().getWigameObj().addElecFloors();
    }

    @Override
    public PlayerActor<Aircraft> create() {
        return new UFOElecActor(mRole);
    }

	@Override
	public String getName() {
		return "elec";
	}
}
