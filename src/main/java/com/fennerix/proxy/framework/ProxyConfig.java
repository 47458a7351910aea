package com.fennerix.proxy.framework;

import android.content.Context;

import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.SharePreferencesHelper;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import java.util.List;

/**
 * The SDK's state: the settings that init received, the logged-in user, the saved account and the
 * listeners that wait for AKHttpUtil's invite answers.
 */
public class ProxyConfig {
	/** The SDK's shared preferences file. */
	public static final String PREFERENCES = "DkmProxySdkData";
	private static ProxyConfig instance;

	/** Float menu codes, "1" to "5", in the order the menu shows them; from init's answer. */
	public static List<String> floatMenuArray;
	/** Whether the float menu has a hide entry; from init's answer. */
	public static boolean OPEN_Shake;
	public static String sFacebook_Fans_Url = "";

	private static boolean loginState;
	private static boolean logoutMode;
	private static AkListener.onInviteCodeListener inviteCodeListener;
	private static AkListener.onInviteGiftListener inviteGiftListener;
	private static AkListener.onGiftCodeListener giftCodeListener;

	private UserData userData;

	public static ProxyConfig getInstance() {
		if (instance == null) {
			instance = new ProxyConfig();
		}
		return instance;
	}

	/** null while nobody is logged in. */
	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	/** The SDK server's address, a setting among the app's string resources. */
	public static String getHost() {
		return ResourcesUtil.getStringFormResouse(context(), "wd_sdk_host");
	}

	public static String getGameId() {
		return ResourcesUtil.getStringFormResouse(context(), "wd_sdk_game_id");
	}

	/** The account that last logged in with a password, "" before any. */
	public static String getWonder_Account() {
		return SharePreferencesHelper.getInstance().getCommonPreferences(context(), Context.MODE_PRIVATE, PREFERENCES, "account", "");
	}

	public static String getWonder_Password() {
		return SharePreferencesHelper.getInstance().getCommonPreferences(context(), Context.MODE_PRIVATE, PREFERENCES, "password", "");
	}

	public static void saveAccount(String account, String password) {
		SharePreferencesHelper.getInstance().setCommonPreferences(context(), Context.MODE_PRIVATE, PREFERENCES, "account", account);
		SharePreferencesHelper.getInstance().setCommonPreferences(context(), Context.MODE_PRIVATE, PREFERENCES, "password", password);
	}

	public static boolean getLoginState() {
		return loginState;
	}

	public static void setLoginState(boolean state) {
		loginState = state;
	}

	public static void setLogoutMode(boolean mode) {
		logoutMode = mode;
	}

	public static AkListener.onInviteCodeListener getInviteCodeListener() {
		return inviteCodeListener;
	}

	public static void setInviteCodeListener(AkListener.onInviteCodeListener listener) {
		inviteCodeListener = listener;
	}

	public static AkListener.onInviteGiftListener getInviteGiftListener() {
		return inviteGiftListener;
	}

	public static void setInviteGiftListener(AkListener.onInviteGiftListener listener) {
		inviteGiftListener = listener;
	}

	public static AkListener.onGiftCodeListener getGiftCodeListener() {
		return giftCodeListener;
	}

	public static void setGiftCodeListener(AkListener.onGiftCodeListener listener) {
		giftCodeListener = listener;
	}

	private static Context context() {
		return WDSdk.getInstance().getActivity();
	}
}
