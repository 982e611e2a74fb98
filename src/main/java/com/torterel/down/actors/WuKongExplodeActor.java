/*
 * The WuKong role's reaction to an explosion: it only adds fire floors to the scene, with no talk
 * line, damage or done callback.
 */
package com.torterel.down.actors;

import com.torterel.down.roles.WuKong;

public class WuKongExplodeActor extends PlayerActor<WuKong> {

    public WuKongExplodeActor(WuKong role) {
        super(role);
    }

    @Override
    public void execute(Object obj) {
        mPlayer.getScene().getWigameObj().addFireFloors();
    }

    @Override
    public PlayerActor<WuKong> create() {
        return new WuKongExplodeActor(mRole);
    }

	@Override
	public String getName() {
		return "explode";
	}
}
