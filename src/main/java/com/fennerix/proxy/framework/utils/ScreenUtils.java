/*
 * Reads screen size and status bar height from the context's resources.
 */
package com.fennerix.proxy.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {

	/**
	 * The screen's width and height in pixels, in that order.
	 */
	public static int[] getScreenWidthAndHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	public static int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		// Looked up by name as a platform dimension; when none exists, 0 is returned.
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}
}
