/*
 * The WuKong role's reaction to electricity: it shows a talk line and adds electric floors, with
 * no damage, freezing or done callback.
 */
package com.torterel.down.actors;

import com.torterel.down.R;
import com.torterel.down.roles.WuKong;

public class WuKongElecActor extends PlayerActor<WuKong> {

    public WuKongElecActor(WuKong role) {
        super(role);
    }

    @Override
    public void execute(Object obj) {
        mRole.runActor("talk", null, R.string.talk_msg_6);
        mPlayer.getScene().getWigameObj().addElecFloors();
    }

    @Override
    public PlayerActor<WuKong> create() {
        return new WuKongElecActor(mRole);
    }

	@Override
	public String getName() {
		return "elec";
	}
}
