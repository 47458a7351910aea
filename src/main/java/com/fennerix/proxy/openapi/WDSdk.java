/*
 * Holds the SDK's single instance. init keeps the activity, which ProxyConfig and AKHttpUtil use
 * as their context, and loads settings from the server. login opens the login dialog, and every
 * server login answer comes back through onLoginResult. logout, pay and the role and log methods
 * forward to DKMPlatform or AKHttpUtil. setResultCallback must be called before init, login,
 * logout or pay, because each result is passed to the callback without a null check. Results from
 * AKHttpUtil arrive on the UI thread.
 */
package com.fennerix.proxy.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.sdk.DKMPlatform;
import com.fennerix.sdk.activity.AccountRegisterActivity_v2;
import com.fennerix.sdk.activity.FirstLoginActivity_v2;
import com.fennerix.sdk.activity.ResetPasswordActivity_v2;
import com.fennerix.sdk.activity.WDBaseDialogAct;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;
import com.fennerix.sdk.view.floatview.DcFloatView;
import com.fennerix.stubs.PlayBilling;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's entry point. Results reach the result callback with these codes: 1 init done, 2 init
 * failed, 3 login, 4 login failed, 5 account switched, 6 switch failed, 7 logout, 8 logout
 * failed, 9 paid, 11 payment failed.
 */
public class WDSdk {
	private static WDSdk instance;
	private Activity mActivity;
	private WDResultCallback mResultCallback;
	private WDRoleParam mOnCreateRoleInfo;
	private WDRoleParam mOnEnterRoleInfo;
	private WDRoleParam mOnLevelUpRoleInfo;

	public static WDSdk getInstance() {
		if (instance == null) {
			instance = new WDSdk();
		}
		return instance;
	}

	/** Asks the server for the SDK's settings: 1 once they are kept, 2 when none came. */
	public void init(Activity activity) {
		// Set before the request, because the answer handler and later requests resolve resources
		// and preferences through this activity.
		mActivity = activity;
		// The shared dialogs build themselves from this context, so it must be set before any
		// getInstance.
		WDBaseDialogAct.mCtx = activity;
		AKHttpUtil.init(new AKHttpUtil.Answer() {
			@Override
			public void onAnswer(boolean ok, JSONObject json) {
				// json is then the server's error answer, or a code -1 object carrying the network
				// error message.
				if (!ok) {
					mResultCallback.onResult(2, json);
					return;
				}
				// A missing float_menu array leaves an empty list instead of null.
				List<String> menu = new ArrayList<String>();
				JSONArray codes = json.optJSONArray("float_menu");
				for (int i = 0; codes != null && i < codes.length(); i++) {
					menu.add(codes.optString(i));
				}
				ProxyConfig.floatMenuArray = menu;
				// Absent keys give false and "".
				ProxyConfig.OPEN_Shake = json.optBoolean("open_shake");
				ProxyConfig.sFacebook_Fans_Url = json.optString("fb_fans_url");
				mResultCallback.onResult(1, json);
			}
		});
	}

	public void setResultCallback(WDResultCallback callback) {
		mResultCallback = callback;
	}

	public WDResultCallback getResultCallback() {
		return mResultCallback;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public UserData getUserData() {
		return ProxyConfig.getInstance().getUserData();
	}

	/**
	 * Only opens the dialog; the outcome reaches the callback later through onLoginResult.
	 */
	public void login() {
		FirstLoginActivity_v2.getInstance().show(1);
	}

	/**
	 * Ends every login: the user is kept, the dialogs close and the float button shows. A login
	 * while another user is logged in reports 5, or 6 when it fails.
	 */
	public void onLoginResult(boolean ok, JSONObject json, String password) {
		// Read before the state is changed below, so a login while someone is logged in counts as
		// a switch. A success then reports 5 instead of 3, and a failure reports 6 instead of 4
		// and leaves the previous user in place.
		boolean switching = ProxyConfig.getLoginState();
		if (!ok) {
			AKHttpUtil.showTipsforString(json.optString("msg"));
			mResultCallback.onResult(switching ? 6 : 4, json);
			return;
		}
		ProxyConfig.getInstance().setUserData(new UserData(json));
		ProxyConfig.setLoginState(true);
		// Guest and third-party logins pass null here, which keeps the account saved earlier.
		if (password != null) {
			// The account saved is the one named in the server's answer, not the text that was
			// typed.
			ProxyConfig.saveAccount(json.optString("account"), password);
		}
		// Dropping both shared dialogs makes the next getInstance build fresh ones.
		FirstLoginActivity_v2.DestoryInstance();
		AccountRegisterActivity_v2.DestoryInstance();
		DcFloatView.show(mActivity);
		mResultCallback.onResult(switching ? 5 : 3, json);
	}

	public void logout() {
		DKMPlatform.getInstance().logout(mActivity, new DkmCallBack<DkmBaseResult>() {
			@Override
			public void onCallback(DkmBaseResult result) {
				// DKMPlatform answers 1 after clearing the user, and -1 when nobody was logged in,
				// which reports 8 here.
				if (result.getCode() == 1) {
					ProxyConfig.setLoginState(false);
					ProxyConfig.setLogoutMode(true);
					mResultCallback.onResult(7, StringUtil.toJSON("{uid:'',account:''}"));
				} else {
					mResultCallback.onResult(8, StringUtil.toJSON("{msg:'注销失败'}"));
				}
			}
		});
	}

	/** Records the order with the server, then asks Google Play billing: 9 paid, else 11. */
	public void pay(final WDPayParam payParam) {
		AKHttpUtil.createOrder(payParam, new AKHttpUtil.Answer() {
			@Override
			public void onAnswer(boolean ok, JSONObject json) {
				// The purchase is not attempted when the order fails; order_id is "" if the answer
				// lacks it. Either failure reports 11 with the order answer.
				boolean paid = ok && PlayBilling.purchase(payParam.getProductId(), json.optString("order_id"));
				mResultCallback.onResult(paid ? 9 : 11, json);
			}
		});
	}

	public void createRole(WDRoleParam role) {
		// Stored before the log is sent, so the getter reflects it at once; a null role is logged
		// with empty role values.
		mOnCreateRoleInfo = role;
		AKHttpUtil.getEventLog("create_role", uid(), role);
	}

	public void enterGame(WDRoleParam role) {
		mOnEnterRoleInfo = role;
		AKHttpUtil.getEventLog("enter_game", uid(), role);
	}

	public void roleUpLevel(WDRoleParam role) {
		mOnLevelUpRoleInfo = role;
		AKHttpUtil.getEventLog("role_up_level", uid(), role);
	}

	public void reportFinishGuide(WDRoleParam role) {
		AKHttpUtil.getEventLog("finish_guide", uid(), role);
	}

	public WDRoleParam getOnCreateRoleInfo() {
		return mOnCreateRoleInfo;
	}

	public WDRoleParam getOnEnterRoleInfo() {
		return mOnEnterRoleInfo;
	}

	public WDRoleParam getOnLevelUpRoleInfo() {
		return mOnLevelUpRoleInfo;
	}

	/** Opens the Facebook fan page that init gave. */
	public void facebookActivityCenter() {
		// Uses the address stored by a successful init; before that it is "".
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ProxyConfig.sFacebook_Fans_Url)));
	}

	public void checkGameUpdateLog() {
		// These logs pass no role, so all five role values are sent empty.
		AKHttpUtil.getEventLog("check_game_update", uid(), null);
	}

	public void loadGameResLog() {
		AKHttpUtil.getEventLog("load_game_res", uid(), null);
	}

	public void gameServicesLog() {
		AKHttpUtil.getEventLog("game_services", uid(), null);
	}

	public void splashLog() {
		AKHttpUtil.getEventLog("splash", uid(), null);
	}

	private String uid() {
		// Logs sent before any login carry an empty uid.
		return getUserData() == null ? "" : getUserData().getUid();
	}

	/**
	 * The lifecycle hooks here do nothing except onDestroy.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	/** Drops the shared dialogs, which hold the destroyed activity. */
	public void onDestroy() {
		// Unlike onLoginResult, this also drops the reset-password dialog.
		FirstLoginActivity_v2.DestoryInstance();
		ResetPasswordActivity_v2.DestoryInstance();
		AccountRegisterActivity_v2.DestoryInstance();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
