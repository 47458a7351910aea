package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.InviteData;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.stubs.SignInService;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server's requests. Each one is a form POST to host/action with the game id, sent on a
 * worker thread; the server answers {"code":0,"data":{...}} or {"code":n,"msg":"..."}, and the
 * answer is handed back on the UI thread.
 */
public class AKHttpUtil {
	private static final int TIMEOUT_MS = 10000;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public interface Answer {
		/**
		 * ok: json is the answer's data. Otherwise json holds the server's msg, or the network
		 * error's when no answer came.
		 */
		void onAnswer(boolean ok, JSONObject json);
	}

	/** The SDK's settings for this game. */
	public static void init(Answer answer) {
		request("init", answer);
	}

	/** Logs in with account and password, or first has the server create that account. */
	public static void login(AppCompatActivity activity, String account, String password, boolean isRegister) {
		request(isRegister ? "register" : "login", loginAnswer(password), "account", account, "password", password);
	}

	/** Logs in the guest account that the server keeps for this device. */
	public static void GuestLogin(AppCompatActivity activity) {
		request("guest_login", loginAnswer(null), "device_id", deviceId(activity));
	}

	/** Signs in through a sign-in service, then logs in the account tied to that service's id. */
	public static void thirdLogin(Activity activity, final String type, SignInService service) {
		service.signIn(activity, new SignInService.Callback() {
			@Override
			public void onResult(boolean signedIn, String id, String token) {
				if (signedIn) {
					request("third_login", loginAnswer(null), "type", type, "third_id", id, "third_token", token);
				} else {
					WDLogUtil.d(type + " sign-in cancelled");
				}
			}
		});
	}

	public static void ChangePassword(AppCompatActivity activity, final String account, String password, final String newPassword) {
		request("change_password", new Answer() {
			@Override
			public void onAnswer(boolean ok, JSONObject json) {
				if (ok) {
					ProxyConfig.saveAccount(account, newPassword);
					showTipsforString(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_change_password_success"));
				} else {
					showTipsforString(json.optString("msg"));
				}
			}
		}, "account", account, "password", password, "new_password", newPassword);
	}

	public static void showTipsforString(String msg) {
		ToastUtil.showToast(WDSdk.getInstance().getActivity(), msg);
	}

	/** Records the order; the answer's data holds the server's order_id. */
	public static void createOrder(WDPayParam pay, Answer answer) {
		request("order", answer, "uid", pay.getUid(), "cp_bill", pay.getCpBill(), "product_id", pay.getProductId(),
				"product_name", pay.getProductName(), "product_desc", pay.getProductDesc(), "server_id", pay.getServerId(),
				"server_name", pay.getServerName(), "role_id", pay.getRoleId(), "role_name", pay.getRoleName(),
				"role_level", pay.getRoleLevel(), "price", pay.getPrice(), "extension", pay.getExtension());
	}

	/** Sends an event log; role may be null. */
	public static void getEventLog(String event, String uid, WDRoleParam role) {
		request("event_log", null, withRole(role, "event", event, "uid", uid));
	}

	public static void getInviteCode(AppCompatActivity activity, String uid, WDRoleParam role) {
		request("invite_code", new Answer() {
			@Override
			public void onAnswer(boolean ok, JSONObject json) {
				if (!ok) {
					ProxyConfig.getInviteCodeListener().onFinished(1, null, "", "0", json.optString("msg"));
					return;
				}
				InviteData data = new InviteData();
				data.setInvitation_code(json.optString("invitation_code"));
				data.setInvite_count(json.optString("invite_count"));
				data.setInvite_countAll(json.optString("invite_countAll"));
				data.setGift_desc_one(json.optString("gift_desc_one"));
				data.setGift_desc_two(json.optString("gift_desc_two"));
				data.setGift_content(json.optString("gift_content"));
				ProxyConfig.getInviteCodeListener().onFinished(0, data, data.getInvitation_code(), data.getInvite_count(), data.getGift_content());
			}
		}, withRole(role, "uid", uid));
	}

	/** The listener gets the answer as {"data":{...}}: gift_type and gift_code, or error_msg. */
	public static void getInviteGift(AppCompatActivity activity, String uid, WDRoleParam role) {
		request("invite_gift", new Answer() {
			@Override
			public void onAnswer(boolean ok, JSONObject json) {
				JSONObject data = ok ? json : json("error_msg", json.optString("msg"));
				ProxyConfig.getInviteGiftListener().onFinished(ok ? 0 : 1, json("data", data));
			}
		}, withRole(role, "uid", uid));
	}

	/**
	 * Takes the gift of another player's invite code. The listener gets the answer as
	 * {"data":{...}}: has_get 0 with response_msg and response_data.gift_code, or code_msg.
	 */
	public static void getGiftCode(AppCompatActivity activity, String uid, String code, WDRoleParam role) {
		request("gift_code", new Answer() {
			@Override
			public void onAnswer(boolean ok, JSONObject json) {
				JSONObject data = ok ? json : json("has_get", 1, "code_msg", json.optString("msg"));
				ProxyConfig.getGiftCodeListener().onFinished(ok ? 0 : 1, json("data", data));
			}
		}, withRole(role, "uid", uid, "code", code));
	}

	/** The web pay page's address for this user and role. */
	public static String getWebPay(String uid, WDRoleParam role, WDPayParam pay) {
		return ProxyConfig.getHost() + "/wap_pay?" + query("uid", uid, "server_id", pay.getServerId(), "server_name", pay.getServerName(),
				"role_id", pay.getRoleId(), "role_name", pay.getRoleName(), "role_level", role.getRoleLevel());
	}

	/** password: the one to save with the account, null for logins without one. */
	private static Answer loginAnswer(final String password) {
		return new Answer() {
			@Override
			public void onAnswer(boolean ok, JSONObject json) {
				WDSdk.getInstance().onLoginResult(ok, json, password);
			}
		};
	}

	/** An id made on this device's first guest login and kept in the app's preferences. */
	private static String deviceId(Context context) {
		SharePreferencesHelper preferences = SharePreferencesHelper.getInstance();
		String id = preferences.getCommonPreferences(context, Context.MODE_PRIVATE, ProxyConfig.PREFERENCES, "device_id", "");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString();
			preferences.setCommonPreferences(context, Context.MODE_PRIVATE, ProxyConfig.PREFERENCES, "device_id", id);
		}
		return id;
	}

	private static String[] withRole(WDRoleParam role, String... params) {
		WDRoleParam r = role != null ? role : new WDRoleParam();
		String[] all = Arrays.copyOf(params, params.length + 10);
		String[] roleParams = { "role_id", r.getRoleId(), "role_name", r.getRoleName(), "role_level", r.getRoleLevel(),
				"server_id", r.getServerId(), "server_name", r.getServerName() };
		System.arraycopy(roleParams, 0, all, params.length, roleParams.length);
		return all;
	}

	private static String query(String... params) {
		StringBuilder query = new StringBuilder("game_id=" + ProxyConfig.getGameId());
		try {
			for (int i = 0; i < params.length; i += 2) {
				String value = params[i + 1] == null ? "" : params[i + 1];
				query.append('&').append(params[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	private static JSONObject json(Object... keyValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				json.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}

	private static void request(final String action, final Answer answer, final String... params) {
		final String body = query(params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(ProxyConfig.getHost() + "/" + action).openConnection();
					connection.setConnectTimeout(TIMEOUT_MS);
					connection.setReadTimeout(TIMEOUT_MS);
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
					json = new JSONObject(in.hasNext() ? in.next() : "");
					in.close();
				} catch (IOException | JSONException e) {
					WDLogUtil.d(action + " failed: " + e);
				}
				final JSONObject result = json;
				if (answer != null) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							if (result != null && result.optInt("code", -1) == 0) {
								answer.onAnswer(true, result.optJSONObject("data") != null ? result.optJSONObject("data") : new JSONObject());
							} else {
								answer.onAnswer(false, result != null ? result : json("code", -1, "msg",
										ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_network_error")));
							}
						}
					});
				}
			}
		}).start();
	}
}
