/*
 * Base for actors bound to a Human role; it narrows create so that copies are typed as HumanActor.
 */
package com.torterel.down.actors;

import com.torterel.down.roles.Human;

public abstract class HumanActor extends PlayerActor<Human> {

    public HumanActor(Human role) {
        super(role);
    }

    public abstract HumanActor create();
}
