/*
 * Generic base for reactions run on a role's player. The constructor caches the role and its
 * Player for subclasses. execute starts the reaction, and create returns a fresh actor for the
 * same role. An optional callback is told when a reaction finishes; subclasses null-check it
 * because it may never be set.
 */
package com.torterel.down.actors;

import com.torterel.down.Element;
import com.torterel.down.Player;
import com.torterel.down.roles.Role;

public abstract class PlayerActor<T extends Role> implements Element<PlayerActor<T>> {
	
	public interface ActorCallback {
		public void onDone(PlayerActor actor);
	}

    protected T mRole;
    protected Player mPlayer;
    protected ActorCallback mCallback;

    public PlayerActor(T role) {
        mRole = role;
        mPlayer = role.getPlayer();
    }
    public ActorCallback getCallback() {
        return mCallback;
    }

    public void setCallback(ActorCallback callback) {
        mCallback = callback;
    }

    public abstract void execute(Object obj);

    public abstract PlayerActor<T> create();

}
