/*
 * Converts dp to pixels, adding 0.5 before truncation to round: 10dp at density 1.5 gives 15.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;

public class CommonUtils {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
