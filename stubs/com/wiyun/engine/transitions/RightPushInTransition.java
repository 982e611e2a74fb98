// Stand-in for WiEngine's RightPushInTransition (the engine cannot be had here): the new scene pushes in from the right.
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class RightPushInTransition extends TransitionScene {
    protected RightPushInTransition(float duration, Scene inScene) {
        super(duration, inScene);
    }

    public static RightPushInTransition make(float duration, Scene inScene) {
        return new RightPushInTransition(duration, inScene);
    }
}
