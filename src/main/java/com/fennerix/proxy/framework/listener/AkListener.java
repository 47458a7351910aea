package com.fennerix.proxy.framework.listener;

import com.fennerix.proxy.framework.bean.InviteData;

import org.json.JSONObject;

/**
 * Answers of AKHttpUtil's invite requests.
 */
public interface AkListener {

	interface onInviteCodeListener {
		/**
		 * data is null when the server gave no invite data; the other values are shown then.
		 */
		void onFinished(int errCode, InviteData data, String inviteCode, String maxNum, String gift_context);
	}

	interface onInviteGiftListener {
		void onFinished(int returnCode, JSONObject data);
	}

	interface onGiftCodeListener {
		void onFinished(int returnCode, JSONObject jsObj);
	}
}
