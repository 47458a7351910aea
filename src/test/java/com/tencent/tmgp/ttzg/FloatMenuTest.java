/*
 * Drives the float menu against a test SDK server. A login makes the float button appear, and its
 * click opens a DcSlideView over the game. Sending ROLE through SendEnterGameMsg enables the
 * menu's game features. Each test picks list entries, clicks views found by resource name, and
 * awaits toasts, Unity messages and clipboard contents. The game map holds server settings that
 * tests change before the server starts or between requests.
 */
package com.tencent.tmgp.ttzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennerix.sdk.view.floatview.DcFloatView;
import com.fennerix.sdk.view.slideview.DcSlideView;
import com.fennerix.stubs.SdkServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class FloatMenuTest extends UnityTestBase {
	/**
	 * The role sent by SendEnterGameMsg; its ids and names reappear in the pay and chat URLs
	 * checked below.
	 */
	private static final String ROLE = "{roleId:'r1',roleName:'Hero',roleLevel:'7',serverId:'s1',serverName:'First'}";

	/**
	 * Gives startServer the name of the running test.
	 */
	@Rule
	public TestName name = new TestName();

	@Override
	protected SdkServer startServer() throws Exception {
		// Only this test turns open_shake off, and the setting is made before the server starts.
		if (name.getMethodName().equals("menuHasNoHideEntryWhenShakeIsOff")) {
			game.put("open_shake", false);
		}
		return super.startServer();
	}

	@Test
	public void floatButtonOpensMenuWhoseEntriesOpenTheirPages() throws Exception {
		guestLogin();
		activity.SendEnterGameMsg(ROLE);
		DcSlideView menu = openMenu();
		ListView list = find(menu, "wdproxy_menu_center_list");
		// Six entries in menu order. The menu opens on the user center, so entry 0 starts pushed
		// and the rest start normal.
		String[] icons = { "personal", "homeurl", "money", "customer", "gift", "hide" };
		assertEquals(icons.length, list.getCount());
		for (int i = 0; i < icons.length; i++) {
			assertEquals("wd_btn_menu_center_" + icons[i] + (i == 0 ? "_push_v2" : "_normal_v2"), icon(list, i));
		}
		assertEquals(string("wd_float_usercenter_title"), title(menu));
		assertNotNull(find(menu, "wd_tv_account"));

		String[] titles = { "wd_float_usercenter_title", "wd_float_website_title", "wd_float_view_title", "wd_float_customercenter_title",
				"wd_float_giftcenter_title" };
		String[] pages = { "wd_tv_account", "openwebview", "openwebview", "wd_customer_btn_faq", "wd_giftcenter_invitecode_edt" };
		// Picking backwards from the gift center ends on the user center. After each pick, only
		// that entry's icon is pushed, its title shows and a view of its page is present.
		for (int i : new int[] { 4, 3, 2, 1, 0 }) {
			pick(list, i);
			assertEquals(string(titles[i]), title(menu));
			assertNotNull(find(menu, pages[i]));
			for (int j = 0; j < icons.length; j++) {
				assertEquals("wd_btn_menu_center_" + icons[j] + (j == i ? "_push_v2" : "_normal_v2"), icon(list, j));
			}
		}
		// The last entry hides the menu; the float button brings it back, and a click on the mask
		// closes it.
		pick(list, 5);
		assertFalse(menu.isShow());
		click(child(DcFloatView.class));
		assertTrue(menu.isShow());
		click(mask());
		assertFalse(menu.isShow());
	}

	@Test
	public void userCenterShowsAccountAndInviteCodeAndLogsOut() throws Exception {
		JSONObject user = guestLogin();
		activity.SendEnterGameMsg(ROLE);
		DcSlideView menu = openMenu();
		String code = inviteCode(menu);
		assertEquals(user.getString("account"), text(menu, "wd_tv_account"));
		assertEquals(user.getString("uid"), text(menu, "wd_tv_uid"));
		assertEquals("invite one", text(menu, "wd_usercenter_invitecontent_tv"));
		// No player has used the code yet, against a maximum of one, so the gift button stays
		// unclickable.
		assertEquals("0", text(menu, "wd_usercenter_havegift_num_tv"));
		assertEquals("1", text(menu, "wd_usercenter_maxgift_num_tv"));
		assertEquals("100 gold", text(menu, "wd_usercenter_gift_content_tv"));
		assertFalse(find(menu, "wd_usercenter_getgift_btn_ll").isClickable());

		// Long clicks on account and uid, and the copy button for the invite code, each put the
		// value on the clipboard and show their own toast.
		find(menu, "wd_tv_account").performLongClick();
		assertEquals(user.getString("account"), clip());
		awaitToast(string("wd_float_toast_copy_account"));
		find(menu, "wd_tv_uid").performLongClick();
		assertEquals(user.getString("uid"), clip());
		awaitToast(string("wd_float_toast_copy_uid"));
		click(find(menu, "wd_usercenter_copy_btn"));
		assertEquals(code, clip());
		awaitToast(string("wd_float_toast_copy_code"));

		// Logging out sends Unity an empty uid, closes the menu and removes the float button. A
		// new guest login brings the button back once result code 3 has been recorded a second
		// time.
		click(find(menu, "wd_usercenter_btn_logout"));
		assertEquals("", UnityTestBase.<JSONObject>awaitUnity("LOGOUT_CALLBACK").getString("uid"));
		assertFalse(menu.isShow());
		assertNull(child(DcFloatView.class));
		activity.Login("");
		click(find(dialog(), "wd_tv_bottom_login_guest"));
		await(() -> count(3) == 2);
		assertNotNull(child(DcFloatView.class));
	}

	@Test
	public void giftCenterGivesTheGiftOfAnotherPlayersCode() throws Exception {
		DcSlideView menu = giftCenterOfInvitedPlayer();
		TextView gift = find(menu, "wd_giftcenter_giftcode_tv");
		assertEquals("newcomer pack", text(menu, "wd_giftcenter_gift_content_tv"));
		click(find(menu, "wd_giftcenter_copycode_btn"));
		assertEquals(gift.getText().toString(), clip());
		awaitToast(string("wd_float_toast_copy_giftcode_success"));

		// Asking again with the same code is refused with the server's message.
		click(find(menu, "wd_giftcenter_createcode_btn"));
		awaitToast("gift already taken");
	}

	@Test
	public void giftButtonGivesTheInviteGiftOnceEnoughPlayersUsedTheCode() throws Exception {
		giftCenterOfInvitedPlayer();
		click(mask());
		activity.Login("");
		click(find(dialog(), "wd_tv_bottom_login_guest"));
		// The guest login is done once result code 5 has been seen twice. The invited player's use
		// then shows as 1 in the user center, which makes the gift button clickable.
		await(() -> count(5) == 2);
		DcSlideView menu = openMenu();
		await(() -> text(menu, "wd_usercenter_havegift_num_tv").equals("1"));
		assertTrue(find(menu, "wd_usercenter_getgift_btn_ll").isClickable());
		assertEquals(string("wd_float_usercenter_CanReceiveGift"), text(menu, "wd_usercenter_getgift_tv"));

		game.put("invite_max", 2); // the server now counts more players than the menu shows
		// The first request is refused by the server. Once invite_max is back at 1, the second
		// request gives a gift code, which is saved under InviteGift in DkmProxySdkData and copied
		// to the clipboard.
		takeInviteGift(menu);
		awaitToast("not enough players used the invite code");
		game.put("invite_max", 1);
		takeInviteGift(menu);
		awaitToast(string("wd_float_toast_copy_giftcode_success"));
		String gift = activity.getSharedPreferences("DkmProxySdkData", Context.MODE_PRIVATE).getString("InviteGift", "");
		assertFalse(gift.isEmpty());
		assertEquals(gift, clip());
	}

	/**
	 * Runs in Thai, so the FAQ URL carries language=th.
	 */
	@Test
	@Config(qualifiers = "th")
	public void menuOpensWebPagesAndBackGoesBackInThemOrToCustomerCenter() throws Exception {
		JSONObject user = guestLogin();
		activity.SendEnterGameMsg(ROLE);
		DcSlideView menu = openMenu();
		ListView list = find(menu, "wdproxy_menu_center_list");
		pick(list, 1);
		// Entry 1 loads the notice URL. Entry 2 loads the pay page, built from the host string,
		// the game id, the uid and ROLE's server and role fields.
		assertEquals("http://localhost/notice", url(menu));
		pick(list, 2);
		String uid = user.getString("uid");
		assertEquals(string("wd_sdk_host") + "/wap_pay?game_id=1001&uid=" + uid
				+ "&server_id=s1&server_name=First&role_id=r1&role_name=Hero&role_level=7", url(menu));

		// In the customer center, online chat opens a support URL carrying the user's uid and
		// nickname and ROLE's fields.
		pick(list, 3);
		click(find(menu, "wd_customer_btn_online"));
		assertEquals(string("wd_float_customercenter_online"), title(menu));
		assertEquals("http://support.example/home/customer/normalChat?fromId=" + uid + "&fromName=" + user.getString("nickname")
				+ "&server_id=s1&server_name=First&role_id=r1&role_name=Hero&channel=1", url(menu));
		back(menu);
		click(find(menu, "wd_customer_btn_faq"));
		String faq = "http://support.example/admin/question/faqNormal?language=th&channel=2&gameId=1001";
		assertEquals(faq, url(menu));
		WebView web = find(menu, "openwebview");
		// Two history entries stand for the FAQ and a followed link. The first back returns to the
		// FAQ inside the web view; the second leaves it for the customer center.
		shadowOf(web).pushEntryToHistory(faq);
		shadowOf(web).pushEntryToHistory("http://support.example/faq/1"); // a link followed
		back(menu);
		assertEquals(faq, web.getUrl());
		back(menu);
		// The fans page loads its own URL, and back from it shows the customer center title again.
		click(find(menu, "wd_customer_btn_facbook_fans"));
		assertEquals("http://localhost/fans", url(menu));
		back(menu);
		assertEquals(string("wd_float_customercenter_title"), title(menu));
	}

	@Test
	public void menuAsksForARoleBeforeItsGameFeatures() throws Exception {
		// No role is sent in this test, so opening the menu asks for one.
		guestLogin();
		DcSlideView menu = openMenu();
		awaitToast(string("wd_pleaseentergameuse"));
		// Toasts are reset so that each awaitToast below needs a new toast, not one already shown.
		ShadowToast.reset();
		click(find(menu, "wd_usercenter_copy_btn"));
		awaitToast(string("wd_float_toast_copy_nocode"));
		ListView list = find(menu, "wdproxy_menu_center_list");
		// The pay entry gives the same toast and loads no URL.
		pick(list, 2);
		awaitToast(string("wd_pleaseentergameuse"));
		assertNull(url(menu));
		pick(list, 4);
		ShadowToast.reset();
		// Asking for a gift code is refused too, even with a code entered.
		this.<TextView>find(menu, "wd_giftcenter_invitecode_edt").setText("ABCD1234");
		click(find(menu, "wd_giftcenter_createcode_btn"));
		awaitToast(string("wd_pleaseentergameuse"));

		activity.Logout(""); // the menu stays open
		awaitUnity("LOGOUT_CALLBACK");
		ShadowToast.reset();
		// After logout, even the notice entry asks for a role.
		pick(list, 1);
		awaitToast(string("wd_pleaseentergameuse"));
	}

	@Test
	public void floatButtonOpensTheMenuOverTheActivityThatTheGameRecreated() throws Exception {
		guestLogin();
		openMenu();
		click(mask());
		// Recreating the activity makes the game initialise again, seen as a second INIT_CALLBACK.
		// After a new login, the float button must open the menu over the new activity;
		// DcFloatView.show replaces a button that belongs to another activity.
		activity = controller.recreate().get();
		await(() -> received("INIT_CALLBACK").size() == 2);
		activity.Login("");
		click(find(dialog(), "wd_tv_bottom_login_guest"));
		awaitUnity("SWITCH_ACCOUNT_CALLBACK");
		openMenu();
	}

	@Test
	public void giftCenterRefusesEmptyUnknownAndOwnCodes() throws Exception {
		guestLogin();
		activity.SendEnterGameMsg(ROLE);
		DcSlideView menu = openMenu();
		String own = inviteCode(menu);
		pick(find(menu, "wdproxy_menu_center_list"), 4);
		// With the field empty, the client asks for a code. An unknown code and the player's own
		// code are each refused with the server's message, and no gift code is shown.
		click(find(menu, "wd_giftcenter_createcode_btn"));
		awaitToast(string("wd_float_toast_enter_code"));
		for (String[] codeMsg : new String[][] { { "NOSUCH00", "unknown invite code" }, { own, "own invite code" } }) {
			this.<TextView>find(menu, "wd_giftcenter_invitecode_edt").setText(codeMsg[0]);
			click(find(menu, "wd_giftcenter_createcode_btn"));
			awaitToast(codeMsg[1]);
		}
		assertEquals("", text(menu, "wd_giftcenter_giftcode_tv"));
	}

	@Test
	public void menuHasNoHideEntryWhenShakeIsOff() throws Exception {
		guestLogin();
		// With open_shake off the hide entry is gone, so the gift center is the last of five
		// entries.
		ListView list = find(openMenu(), "wdproxy_menu_center_list");
		assertEquals(5, list.getCount());
		assertEquals("wd_btn_menu_center_gift_normal_v2", icon(list, 4));
	}

	/** A guest enters the game and reads its invite code; a Facebook player enters and takes that code's gift. */
	private DcSlideView giftCenterOfInvitedPlayer() throws Exception {
		guestLogin();
		activity.SendEnterGameMsg(ROLE);
		DcSlideView menu = openMenu();
		String code = inviteCode(menu);
		click(mask());
		activity.Login("");
		// Facebook logs in a different account, so Unity is told of an account switch.
		click(find(dialog(), "wd_tv_bottom_facebook"));
		awaitUnity("SWITCH_ACCOUNT_CALLBACK");
		activity.SendEnterGameMsg("{roleId:'r2',roleName:'Friend',roleLevel:'1',serverId:'s1',serverName:'First'}");
		openMenu();
		pick(find(menu, "wdproxy_menu_center_list"), 4);
		this.<TextView>find(menu, "wd_giftcenter_invitecode_edt").setText(code);
		click(find(menu, "wd_giftcenter_createcode_btn"));
		// The gift code arrives from the server later, so it is awaited.
		await(() -> !text(menu, "wd_giftcenter_giftcode_tv").isEmpty());
		return menu;
	}

	/**
	 * Clicks the gift button, checks the tips in the confirmation dialog and confirms it.
	 */
	private void takeInviteGift(View menu) {
		click(find(menu, "wd_usercenter_getgift_btn_ll"));
		AlertDialog ask = (AlertDialog) dialog();
		assertEquals(string("wd_get_code_dialog_tips"), shadowOf(ask).getMessage().toString());
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private long count(int sdkCode) {
		// Counts the recorded SDK result codes equal to sdkCode.
		return sdkCodes.stream().filter(c -> c == sdkCode).count();
	}

	private DcSlideView openMenu() {
		// After the click, the menu is looked up as a child view and must be showing.
		click(child(DcFloatView.class));
		DcSlideView menu = child(DcSlideView.class);
		assertTrue(menu.isShow());
		return menu;
	}

	private String inviteCode(View menu) {
		await(() -> !text(menu, "wd_usercenter_invitecode_tv").isEmpty());
		return text(menu, "wd_usercenter_invitecode_tv");
	}

	private void back(View menu) {
		click(find(menu, "wdproxy_title_bar_button_left"));
	}

	private String icon(ListView list, int position) {
		// getChildAt indexes only the rows on screen, so the list position is shifted by the first
		// visible one. The icon's drawable is then named by its resource entry name.
		ImageView image = find(list.getChildAt(position - list.getFirstVisiblePosition()), "wd_menu_title_iv");
		return activity.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	private String title(View menu) {
		return text(menu, "wdproxy_title_bar_title");
	}

	private String url(View menu) {
		return shadowOf((WebView) find(menu, "openwebview")).getLastLoadedUrl();
	}

	private String clip() {
		// The text of the first item of the primary clip.
		return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** The menu's mask, a plain clickable view over the game. */
	private View mask() {
		ViewGroup game = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Searches from the last child, the topmost one drawn, for a child whose class is exactly
		// View and that takes clicks; returns null when there is none.
		for (int i = game.getChildCount() - 1; i >= 0; i--) {
			if (game.getChildAt(i).getClass() == View.class && game.getChildAt(i).isClickable()) {
				return game.getChildAt(i);
			}
		}
		return null;
	}
}
