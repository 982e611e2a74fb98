// Stand-in for WiEngine's FadeOut (the engine cannot be had here): opacity from 255 to 0.
package com.wiyun.engine.actions;

public class FadeOut extends FadeTo {
    protected FadeOut(float duration) {
        super(duration, 255, 0);
    }

    public static FadeOut make(float duration) {
        return new FadeOut(duration);
    }
}
