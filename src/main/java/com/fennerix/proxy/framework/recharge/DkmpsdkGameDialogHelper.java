/*
 * Builds a DkmpsdkAlertDailog and shows it at once, so callers keep no reference.
 */
package com.fennerix.proxy.framework.recharge;

import android.content.Context;

public class DkmpsdkGameDialogHelper {

	public static void createGameDialog(Context context, CharSequence message, boolean cancelable, DkmpsdkAlertDailog.GameDialogListener listener) {
		new DkmpsdkAlertDailog(context, message, cancelable, listener).show();
	}
}
