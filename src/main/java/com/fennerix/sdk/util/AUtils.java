package com.fennerix.sdk.util;

import android.os.SystemClock;

public class AUtils {
	private static final long MIN_CLICK_INTERVAL = 1000;
	private static long lastClickTime;

	/**
	 * True unless the last click let through was under a second ago; a true answer lets this
	 * click through.
	 */
	public static boolean isFastClick() {
		long now = SystemClock.uptimeMillis();
		if (lastClickTime > 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
			return false;
		}
		lastClickTime = now;
		return true;
	}
}
