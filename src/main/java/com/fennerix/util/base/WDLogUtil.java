package com.fennerix.util.base;

import android.util.Log;

/**
 * The SDK's debug log, written to the Android log.
 */
public class WDLogUtil {
	private static final String TAG = "WDSdk";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
