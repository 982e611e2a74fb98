/*
 * An aircraft player's reaction to nails: it only shows a talk line, with no damage, animation or
 * done callback.
 */
package com.torterel.down.actors;

import com.torterel.down.R;
import com.torterel.down.roles.Aircraft;

public class UFONailActor extends PlayerActor<Aircraft> {

    public UFONailActor(Aircraft role) {
        super(role);
    }

    @Override
    public void execute(Object obj) {
        mRole.runActor("talk", null, R.string.talk_msg_8);
    }

    @Override
    public PlayerActor<Aircraft> create() {
        return new UFONailActor(mRole);
    }

	@Override
	public String getName() {
		return "nail";
	}
}
