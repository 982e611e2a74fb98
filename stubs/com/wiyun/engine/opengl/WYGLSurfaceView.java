// Stand-in for WiEngine's WYGLSurfaceView (the engine cannot be had here): the view giving the Director its context, touches and back key.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

public class WYGLSurfaceView extends View {
    public WYGLSurfaceView(Context context) {
        super(context);
        Director.getInstance().setContext(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Director.getInstance().dispatchTouch(event);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && Director.getInstance().dispatchBackKey()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
