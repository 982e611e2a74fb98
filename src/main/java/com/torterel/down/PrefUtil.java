/*
 * Static helpers that read and write long, int, string and boolean values in the app's default
 * SharedPreferences, fetching the preferences from the given context on every call.
 */
package com.torterel.down;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtil {

	/**
	 * Returns def when the key is absent; as with every getter here, SharedPreferences throws
	 * ClassCastException if the key holds another type.
	 */
	public static long getLongPref(Context context, String pref, long def) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		return preference.getLong(pref, def);
	}

	/**
	 * commit writes synchronously and returns whether it succeeded; here, as in the other setters,
	 * the result is ignored.
	 */
	public static void setLongPref(Context context, String pref, long v) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = preference.edit();
		edit.putLong(pref, v);
		edit.commit();
	}

	public static int getIntPref(Context context, String name, int def) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		return preference.getInt(name, def);
	}

	public static void setIntPref(Context context, String name, int value) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = p.edit();
		ed.putInt(name, value);
		ed.commit();
	}

	public static String getStringPref(Context context, String name, String def) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		return preference.getString(name, def);
	}

	public static void setStringPref(Context context, String name, String value) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = p.edit();
		ed.putString(name, value);
		ed.commit();
	}

	public static boolean getBoolPref(Context context, String name, boolean def) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		return preference.getBoolean(name, def);
	}

	public static void setBoolPref(Context context, String name, boolean value) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = p.edit();
		ed.putBoolean(name, value);
		ed.commit();
	}

	/**
	 * Key of the sound switch that SoundManager reads and writes.
	 */
	public static final String P_ENABLE_SOUND = "pref.enable.sound";
}
