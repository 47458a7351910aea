/*
 * Reads the logged-in user from the data of the server's login answer, as WDSdk.onLoginResult
 * passes it, and never changes it afterwards. Missing keys give "" for text and 0 for numbers, so
 * a partial answer still builds a user.
 */
package com.fennerix.proxy.framework.util;

import org.json.JSONObject;

/**
 * The logged-in user, from the data of the server's login answer.
 */
public class UserData {
	private final String uid;
	private final String passport;
	private final String nickname;
	private final int fbBut;
	private final int review;
	private final int wapPayRoleLevel;
	private final String fbHomeUrl;

	public UserData(JSONObject data) {
		uid = data.optString("uid");
		// The answer's account key is kept under the name passport.
		passport = data.optString("account");
		nickname = data.optString("nickname");
		fbBut = data.optInt("fb_but");
		review = data.optInt("review");
		wapPayRoleLevel = data.optInt("wap_pay_role_level");
		fbHomeUrl = data.optString("fb_home_url");
	}

	public String getUid() {
		return uid;
	}

	public String getPassport() {
		return passport;
	}

	public String getNickname() {
		return nickname;
	}

	public int getFbBut() {
		return fbBut;
	}

	public int getReview() {
		return review;
	}

	public int getWapPayRoleLevel() {
		return wapPayRoleLevel;
	}

	public String getFbHomeUrl() {
		return fbHomeUrl;
	}
}
