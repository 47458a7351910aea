package com.tencent.tmgp.ttzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.stubs.SignInService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The login dialogs, driven from Unity's Login and the dialogs' own views. */
public class LoginTest extends UnityTestBase {
	/**
	 * The text of the extra toast that a rejected account or password brings; change-password
	 * shows it as the latest toast.
	 */
	private static final String WRONG = "wrong account or password";

	@Test
	public void accountLoginReachesUnityAndPrefillsTheNextDialog() throws Exception {
		createAccount("player01", "secret1");
		activity.Login("");
		Dialog login = dialog();
		// With two texts, submit fills the account and password fields.
		submit(login, "wd_first_login_loginbtn", "player01", "secret1");
		checkUser(awaitUnity("LOGIN_CALLBACK"), "player01");
		assertFalse(login.isShowing());
		// A second Login builds a new dialog instead of reshowing the closed one, and fills it
		// with the credentials the successful login saved.
		activity.Login("");
		assertTrue(dialog() != login && dialog().isShowing());
		assertEquals("player01", text(dialog(), "wd_et_account"));
		assertEquals("secret1", text(dialog(), "wd_et_password"));
	}

	@Test
	public void accountLoginRejectsEmptyFieldsAndAWrongPassword() throws Exception {
		createAccount("player01", "secret1");
		activity.Login("");
		Dialog login = dialog();
		// Each case holds an account, a password and the string name whose text both the toast and
		// the dialog's message line must show; an account of spaces counts as empty.
		for (String[] c : new String[][] { { "  ", "secret1", "wd_inputaccout" }, { "player01", " ", "wd_inputpw" } }) {
			submit(login, "wd_first_login_loginbtn", c[0], c[1]);
			awaitToast(string(c[2]));
			assertEquals(string(c[2]), text(login, "wd_tv_login_message"));
		}
		// A wrong password keeps the dialog open and reports the single code 4. Unity still holds
		// only its INIT_CALLBACK.
		submit(login, "wd_first_login_loginbtn", "player01", "secret2");
		awaitToast("登录失败");
		assertTrue(ShadowToast.showedToast(WRONG));
		assertEquals(Arrays.asList(4), sdkCodes);
		assertTrue(login.isShowing());
		assertEquals(1, unity().size());
	}

	@Test
	public void guestLoginKeepsOneAccountForTheDevice() throws Exception {
		JSONObject first = guestLogin();
		checkUser(first, null);
		activity.Logout("");
		awaitUnity("LOGOUT_CALLBACK");
		activity.Login("");
		click(find(dialog(), "wd_tv_bottom_login_guest"));
		// The guest button after logout must give back the same uid. awaitCount waits for the
		// second LOGIN_CALLBACK because the first one is still in the log.
		assertEquals(first.getString("uid"), awaitCount("LOGIN_CALLBACK", 2).getString("uid"));
	}

	@Test
	public void registerCreatesTheAccountAndLogsIn() throws Exception {
		activity.Login("");
		Dialog login = dialog();
		click(find(login, "wd_first_login_regbtn"));
		Dialog register = dialog();
		assertTrue(register != login && register.isShowing());
		submit(register, "wd_btn_register", "newplayer", "secret1");
		checkUser(awaitUnity("LOGIN_CALLBACK"), "newplayer");
		// On success both the register dialog and the login dialog under it close.
		assertFalse(register.isShowing() || login.isShowing());
		assertEquals("newplayer", ProxyConfig.getWonder_Account());
		assertEquals("secret1", ProxyConfig.getWonder_Password());
	}

	@Test
	public void registerChecksItsFieldsAndAnAccountThatExists() throws Exception {
		createAccount("player01", "secret1");
		activity.Login("");
		click(find(dialog(), "wd_first_login_regbtn"));
		Dialog register = dialog();
		// The account "short" (5 characters) fails its format check while "player02" passes. The
		// 7-character "secret1" passes while a 17-character password fails.
		String[][] cases = { { "", "secret1", "wd_inputaccout" }, { "player02", "", "wd_inputpw" },
				{ "short", "secret1", "wd_accferror" }, { "player02", "12345678901234567", "wd_pwferror" } };
		for (String[] c : cases) {
			submit(register, "wd_btn_register", c[0], c[1]);
			awaitToast(string(c[2]));
			assertEquals(string(c[2]), text(register, "wd_tv_login_message"));
		}
		// An account that exists fails like a wrong login: a failure toast, the server's "account
		// exists" toast, code 4, and the dialog stays open.
		submit(register, "wd_btn_register", "player01", "secret2");
		awaitToast("登录失败");
		assertTrue(ShadowToast.showedToast("account exists"));
		assertEquals(Arrays.asList(4), sdkCodes);
		assertTrue(register.isShowing());
	}

	@Test
	public void facebookLoginReachesUnity() throws Exception {
		activity.Login("");
		// startGame resets SignInService.FACEBOOK to not cancelled, so the tap alone reaches
		// LOGIN_CALLBACK.
		click(find(dialog(), "wd_tv_bottom_facebook"));
		checkUser(awaitUnity("LOGIN_CALLBACK"), null);
	}

	@Test
	public void googleLoginReachesUnity() throws Exception {
		activity.Login("");
		click(find(dialog(), "wd_tv_bottom_google"));
		checkUser(awaitUnity("LOGIN_CALLBACK"), null);
	}

	@Test
	public void cancelledSignInLogsNobodyIn() throws Exception {
		SignInService.FACEBOOK.setCancelled(true);
		activity.Login("");
		Dialog login = dialog();
		click(find(login, "wd_tv_bottom_facebook"));
		// A cancelled sign-in leaves the dialog open.
		assertTrue(login.isShowing());
		// A sign-in that then succeeds is the first login anyone sees.
		SignInService.FACEBOOK.setCancelled(false);
		click(find(login, "wd_tv_bottom_facebook"));
		awaitUnity("LOGIN_CALLBACK");
		// Only code 3 is recorded and Unity holds just INIT_CALLBACK and this LOGIN_CALLBACK, so
		// the cancel reported nothing.
		assertEquals(Arrays.asList(3), sdkCodes);
		assertEquals(2, unity().size());
	}

	@Test
	public void changePasswordChangesItOnTheServerAndSavesIt() throws Exception {
		createAccount("player01", "secret1");
		activity.Login("");
		Dialog login = dialog();
		// The lock icon opens the reset dialog, whose title is the change-password string.
		click(find(login, "wd_iv_password_lock"));
		Dialog reset = dialog();
		assertEquals(string("wd_chage_password"), text(reset, "wd_tv_top"));
		// With three texts, submit fills the account, old password and new password fields.
		submit(reset, "wd_btn_reset", "player01", "secret1", "secret2");
		awaitToast(string("wd_change_password_success"));
		assertEquals("player01", ProxyConfig.getWonder_Account());
		assertEquals("secret2", ProxyConfig.getWonder_Password());
		// The login dialog left underneath still works with the new password.
		submit(login, "wd_first_login_loginbtn", "player01", "secret2");
		checkUser(awaitUnity("LOGIN_CALLBACK"), "player01");
	}

	@Test
	public void changePasswordChecksItsFieldsAndTheOldPassword() throws Exception {
		createAccount("player01", "secret1");
		activity.Login("");
		click(find(dialog(), "wd_iv_password_lock"));
		Dialog reset = dialog();
		// Each case holds an account, an old password, a new password and the string name of its
		// message; a new password equal to the old one is refused.
		String[][] cases = { { "", "secret1", "secret2", "wd_inputaccout" }, { "player01", "", "secret2", "wd_inputpw" },
				{ "player01", "secret1", "", "wd_inputnewpw" }, { "short", "secret1", "secret2", "wd_accferror" },
				{ "player01", "secret1", "12345678901234567", "wd_pwferror" }, { "player01", "secret1", "secret1", "wd_oldandnewpwsame" } };
		for (String[] c : cases) {
			submit(reset, "wd_btn_reset", c[0], c[1], c[2]);
			awaitToast(string(c[3]));
		}
		// A wrong old password makes WRONG the latest toast and leaves ProxyConfig's saved
		// password empty.
		submit(reset, "wd_btn_reset", "player01", "secret9", "secret2");
		awaitToast(WRONG);
		assertEquals("", ProxyConfig.getWonder_Password());
	}

	@Test
	public void loginWhileLoggedInSwitchesAccount() throws Exception {
		String guest = guestLogin().getString("uid");
		activity.Login("");
		Dialog login = dialog();
		// With a guest logged in, the login dialog switches account. A failed switch shows its own
		// toast plus WRONG and adds code 6 after the guest's 3.
		submit(login, "wd_first_login_loginbtn", "nobody01", "secret1");
		awaitToast("切换帐号失败");
		assertTrue(ShadowToast.showedToast(WRONG));
		assertEquals(Arrays.asList(3, 6), sdkCodes);
		// A Facebook sign-in then switches to a new user, reported as SWITCH_ACCOUNT_CALLBACK with
		// code 5. The LOGIN_CALLBACK count stays at the guest's one.
		click(find(login, "wd_tv_bottom_facebook"));
		JSONObject user = awaitUnity("SWITCH_ACCOUNT_CALLBACK");
		checkUser(user, null);
		assertNotEquals(guest, user.getString("uid"));
		assertEquals(Arrays.asList(3, 6, 5), sdkCodes);
		assertEquals(1, received("LOGIN_CALLBACK").size());
	}

	/** Has the server create an account, as another device would have. */
	private void createAccount(String account, String password) throws Exception {
		// Builds the URL from the wd_sdk_host and wd_sdk_game_id resources. The values go into the
		// form without URL encoding, so they must not contain & or =.
		HttpURLConnection c = (HttpURLConnection) new URL(string("wd_sdk_host") + "/register").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("game_id=" + string("wd_sdk_game_id") + "&account=" + account + "&password=" + password).getBytes("UTF-8"));
		// The \A delimiter makes next() return the whole response body.
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		assertEquals(0, new JSONObject(in.next()).getInt("code"));
		in.close();
	}

	/** Types the texts into the dialog's account and password fields, then clicks the button. */
	private void submit(Dialog dialog, String button, String... texts) {
		// Callers pass two or three texts: three map to the change-password fields, two to account
		// and password.
		String[] fields = texts.length == 3 ? new String[] { "wd_et_account", "wd_et_old_password", "wd_et_new_password" }
				: new String[] { "wd_et_account", "wd_et_password" };
		for (int i = 0; i < texts.length; i++) {
			this.<TextView>find(dialog, fields[i]).setText(texts[i]);
		}
		click(find(dialog, button));
	}

	/** A login's data as Unity gets it: the server's user, extended by SDKHKTW. */
	private static void checkUser(JSONObject user, String account) throws Exception {
		// A null account checks only that the account is non-empty, for guest and third-party
		// users whose name the test does not know.
		assertFalse(user.getString("uid").isEmpty() || user.getString("token").isEmpty() || user.getString("account").isEmpty());
		if (account != null) {
			assertEquals(account, user.getString("account"));
		}
		assertEquals(user.getString("uid"), user.getString("userid"));
		assertEquals("9002", user.getString("platform"));
	}

	/** Waits for n Unity messages of this name and gives the data of the nth. */
	private static JSONObject awaitCount(String name, int n) {
		// Counts every message of that name since start-up, so n includes earlier logins.
		await(() -> received(name).size() >= n);
		return (JSONObject) received(name).get(n - 1);
	}
}
