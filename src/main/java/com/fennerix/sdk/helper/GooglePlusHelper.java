package com.fennerix.sdk.helper;

import android.app.Activity;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.stubs.SignInService;

public class GooglePlusHelper {

	/** Signs in with Google, then logs in the account tied to that Google id. */
	public static void initGooglePlus(Activity activity) {
		AKHttpUtil.thirdLogin(activity, "google", SignInService.GOOGLE);
	}
}
