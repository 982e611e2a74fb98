// Stand-in for WiEngine's FadeIn (the engine cannot be had here): opacity from 0 to 255.
package com.wiyun.engine.actions;

public class FadeIn extends FadeTo {
    protected FadeIn(float duration) {
        super(duration, 0, 255);
    }

    public static FadeIn make(float duration) {
        return new FadeIn(duration);
    }
}
