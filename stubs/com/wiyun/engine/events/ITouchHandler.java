// Stand-in for WiEngine's ITouchHandler (the engine cannot be had here): receiver of touch events.
package com.wiyun.engine.events;

import android.view.MotionEvent;

public interface ITouchHandler {
    boolean wyTouchesBegan(MotionEvent event);

    boolean wyTouchesMoved(MotionEvent event);

    boolean wyTouchesEnded(MotionEvent event);

    boolean wyTouchesCancelled(MotionEvent event);
}
