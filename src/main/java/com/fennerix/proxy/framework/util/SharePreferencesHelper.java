/*
 * Shares one helper whose reads and writes go through getSharedPreferences with the caller's file
 * name and mode.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;

/**
 * Reads and writes strings in the app's named shared preferences.
 */
public class SharePreferencesHelper {
	private static SharePreferencesHelper instance;

	public static SharePreferencesHelper getInstance() {
		if (instance == null) {
			instance = new SharePreferencesHelper();
		}
		return instance;
	}

	public String getCommonPreferences(Context context, int mode, String name, String key, String defValue) {
		return context.getSharedPreferences(name, mode).getString(key, defValue);
	}

	public void setCommonPreferences(Context context, int mode, String name, String key, String value) {
		// apply updates memory at once, so a following read sees the value, and writes to disk in
		// the background.
		context.getSharedPreferences(name, mode).edit().putString(key, value).apply();
	}
}
