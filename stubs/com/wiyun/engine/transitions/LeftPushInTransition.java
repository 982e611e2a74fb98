// Stand-in for WiEngine's LeftPushInTransition (the engine cannot be had here): the new scene pushes in from the left.
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class LeftPushInTransition extends TransitionScene {
    protected LeftPushInTransition(float duration, Scene inScene) {
        super(duration, inScene);
    }

    public static LeftPushInTransition make(float duration, Scene inScene) {
        return new LeftPushInTransition(duration, inScene);
    }
}
