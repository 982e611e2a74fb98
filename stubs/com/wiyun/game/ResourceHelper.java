// Stand-in for WiGame's ResourceHelper (the SDK cannot be had here): resources by name, in the context given to WiGame.init.
package com.wiyun.game;

import android.content.Context;

public class ResourceHelper {
    private static int id(String name, String type) {
        Context ctx = WiGame.getContext();
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getViewId(String name) {
        return id(name, "id");
    }

    public static int getLayoutId(String name) {
        return id(name, "layout");
    }

    public static int getStringId(String name) {
        return id(name, "string");
    }

    public static int getArrayId(String name) {
        return id(name, "array");
    }

    public static int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public static String getString(String name) {
        return WiGame.getContext().getString(getStringId(name));
    }
}
