/*
 * The WuKong role's reaction to nails: it only shows the same talk line as its electricity
 * reaction, with no damage or done callback.
 */
package com.torterel.down.actors;

import com.torterel.down.R;
import com.torterel.down.roles.WuKong;

public class WuKongNailActor extends PlayerActor<WuKong> {

    public WuKongNailActor(WuKong role) {
        super(role);
    }

    @Override
    public void execute(Object obj) {
        mRole.runActor("talk", null, R.string.talk_msg_6);
    }

    @Override
    public PlayerActor<WuKong> create() {
        return new WuKongNailActor(mRole);
    }

	@Override
	public String getName() {
		return "nail";
	}
}
