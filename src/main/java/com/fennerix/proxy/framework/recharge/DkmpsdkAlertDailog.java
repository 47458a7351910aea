/*
 * Shows a message with one confirm button labelled by the wd_confirm string resource; pressing it
 * calls the listener.
 */
package com.fennerix.proxy.framework.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fennerix.util.base.ResourcesUtil;

/**
 * A message with a confirm button.
 */
public class DkmpsdkAlertDailog extends AlertDialog {

	public interface GameDialogListener {
		void onclick();
	}

	public DkmpsdkAlertDailog(Context context, CharSequence message, boolean cancelable, final GameDialogListener listener) {
		super(context);
		setMessage(message);
		setCancelable(cancelable);
		setButton(BUTTON_POSITIVE, ResourcesUtil.getStringFormResouse(context, "wd_confirm"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener runs only on confirm, not when a cancelable dialog is cancelled,
				// and it must not be null.
				listener.onclick();
			}
		});
	}
}
