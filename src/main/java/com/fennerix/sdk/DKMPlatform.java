package com.fennerix.sdk;

import android.app.Activity;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;
import com.fennerix.sdk.view.floatview.DcFloatView;

public class DKMPlatform {
	private static DKMPlatform instance;

	public static DKMPlatform getInstance() {
		if (instance == null) {
			instance = new DKMPlatform();
		}
		return instance;
	}

	/**
	 * Clears the logged-in user and removes the float button, answering code 1; with nobody
	 * logged in it answers -1.
	 */
	public void logout(Activity activity, DkmCallBack<DkmBaseResult> callBack) {
		if (ProxyConfig.getInstance().getUserData() == null) {
			callBack.onCallback(new DkmBaseResult(-1));
			return;
		}
		ProxyConfig.getInstance().setUserData(null);
		DcFloatView.remove();
		callBack.onCallback(new DkmBaseResult(1));
	}
}
