// Stand-in for WiEngine's PrefUtil (the engine cannot be had here): values in the context's default SharedPreferences.
package com.wiyun.engine.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wiyun.engine.nodes.Director;

public class PrefUtil {
    public static int getIntPref(String name, int def) {
        return prefs().getInt(name, def);
    }

    public static void setIntPref(String name, int value) {
        prefs().edit().putInt(name, value).commit();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Director.getInstance().getContext());
    }
}
