// Stand-in for WiEngine's ResolutionIndependent (the engine cannot be had here): dp and sp to pixels.
package com.wiyun.engine.utils;

import android.util.DisplayMetrics;

import com.wiyun.engine.nodes.Director;

public class ResolutionIndependent {
    public static float resolveDp(float dp) {
        return dp * metrics().density;
    }

    public static float resolveSp(float sp) {
        return sp * metrics().scaledDensity;
    }

    private static DisplayMetrics metrics() {
        return Director.getInstance().getContext().getResources().getDisplayMetrics();
    }
}
