// Stand-in for WiEngine's Layer (the engine cannot be had here): window-sized node taking touches and the back key.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.events.ITouchHandler;
import com.wiyun.engine.types.WYSize;

public class Layer extends Node implements ITouchHandler {
    private boolean touchEnabled, keyEnabled;

    public Layer() {
        relativeAnchor = false;
        WYSize s = Director.getInstance().getWindowSize();
        setContentSize(s.width, s.height);
    }

    public static Layer make() {
        return new Layer();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setKeyEnabled(boolean enabled) {
        keyEnabled = enabled;
    }

    public boolean isKeyEnabled() {
        return keyEnabled;
    }

    protected boolean onBackButton() {
        return false;
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        return false;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        return false;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        return false;
    }

    @Override
    public boolean wyTouchesCancelled(MotionEvent event) {
        return false;
    }
}
