package com.tencent.tmgp.ttzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.FirstLoginActivity_v2;
import com.fennerix.stubs.PlayBilling;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.LongSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class SdkCoreTest extends UnityTestBase {
	/**
	 * A role in the lenient form org.json accepts, with single quotes and bare keys. Tests change
	 * the level by replacing '3'.
	 */
	private static final String ROLE = "{roleId:'r1',roleName:'Ann',roleLevel:'3',serverId:'s1',serverName:'One'}";

	private Map<String, String> awaitEvent(String name) {
		await(() -> server.events.stream().anyMatch(e -> name.equals(e.get("event"))));
		return server.events.stream().filter(e -> name.equals(e.get("event"))).findFirst().get();
	}

	@Test
	public void initFailsWhileTheServerIsDownAndRunsAgainAfterAPauseUntilItAnswers() throws Exception {
		server.stop();
		// Changed before the new activity is built, so the successful retry must pick up these
		// values rather than startGame's.
		game.put("open_shake", false).put("fb_fans_url", "http://localhost/other");
		Robolectric.buildActivity(MainActivity.class).setup();
		LongSupplier failures = () -> ShadowLog.getLogsForTag("WDSdk").stream().filter(l -> l.msg.startsWith("init failed")).count();
		// The new activity's init fails once. The one INIT_CALLBACK is the base activity's, so the
		// failure sends Unity nothing.
		await(() -> failures.getAsLong() == 1);
		// Half a second of real time with the looper idled brings no second failure, so the retry
		// waits on the looper's clock.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, failures.getAsLong());
		assertEquals(1, received("INIT_CALLBACK").size());

		server = startServer();
		// Moving the looper's clock on three seconds runs the retry, which now reaches the
		// restarted server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> received("INIT_CALLBACK").size() == 2);
		assertFalse(ProxyConfig.OPEN_Shake);
		assertEquals("http://localhost/other", ProxyConfig.sFacebook_Fans_Url);
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), ProxyConfig.floatMenuArray);
	}

	@Test
	public void roleReportsKeepTheRoleAndSendEventLogs() throws Exception {
		String uid = guestLogin().getString("uid");
		// A create-role call with only roleId sends no event: the single create_role event found
		// carries the full role.
		activity.SendCreateRoleMsg("{roleId:'r1'}");
		activity.SendCreateRoleMsg(ROLE);
		activity.SendEnterGameMsg(ROLE);
		activity.SendLevelUpdateMsg(ROLE.replace("'3'", "'4'"));
		activity.SendGuideFinished(ROLE);

		Map<String, String> created = awaitEvent("create_role");
		assertEquals(Arrays.asList(uid, "r1", "Ann", "3", "s1", "One"), Arrays.asList(created.get("uid"), created.get("role_id"),
				created.get("role_name"), created.get("role_level"), created.get("server_id"), created.get("server_name")));
		assertEquals("4", awaitEvent("role_up_level").get("role_level"));
		awaitEvent("enter_game");
		awaitEvent("finish_guide");
		assertEquals(1, server.events.stream().filter(e -> "create_role".equals(e.get("event"))).count());
		// WDSdk keeps the role of each kind of report.
		assertEquals("Ann", WDSdk.getInstance().getOnCreateRoleInfo().getRoleName());
		assertEquals("s1", WDSdk.getInstance().getOnEnterRoleInfo().getServerId());
		assertEquals("4", WDSdk.getInstance().getOnLevelUpRoleInfo().getRoleLevel());
	}

	@Test
	public void extendFuncSendsItsLogsAndOpensTheFanPage() {
		// Waiting for splash first makes the total of four events splash plus the three log
		// events.
		awaitEvent("splash");
		activity.ExtendFunc("{methodName:'checkGameUpdateLog'}");
		activity.ExtendFunc("{methodName:'loadGameResLog'}");
		activity.ExtendFunc("{methodName:'gameServicesLog'}");
		// An unknown methodName sends no event and starts no activity.
		activity.ExtendFunc("{methodName:'somethingElse'}");
		awaitEvent("check_game_update");
		awaitEvent("load_game_res");
		awaitEvent("game_services");
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.ExtendFunc("{methodName:'OpenFBShare'}");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// OpenFBShare opens the fb_fans_url game setting.
		assertEquals("http://localhost/fans", intent.getDataString());
		assertEquals(4, server.events.size());
	}

	@Test
	public void payRecordsTheOrderAndReportsWhatBillingAnswered() throws Exception {
		String uid = guestLogin().getString("uid");
		String pay = "{orderId:'c1',payProductId:'gem60',productName:'60 gems',productDesc:'gems',serverId:'s1',serverName:'One',"
				+ "roleId:'r1',roleName:'Ann',roleLevel:3,price:0.99,extension:'x'}";
		// Unity's message count before paying; the failed payment must add none.
		int messages = unity().size();
		activity.Pay(pay);
		awaitToast("支付失败");
		Map<String, String> order = server.orders.get(0);
		assertEquals(Arrays.asList(uid, "c1", "gem60", "60 gems", "gems", "s1", "One", "r1", "Ann", "3", "0.99"),
				Arrays.asList(order.get("uid"), order.get("cp_bill"), order.get("product_id"), order.get("product_name"),
						order.get("product_desc"), order.get("server_id"), order.get("server_name"), order.get("role_id"),
						order.get("role_name"), order.get("role_level"), order.get("price")));
		JSONObject extension = new JSONObject(order.get("extension"));
		// The extension is a JSON object of uid, order id and server id, built from the pay data
		// and the logged-in user.
		assertEquals(uid + " c1 s1", extension.get("uid") + " " + extension.get("orderid") + " " + extension.get("serverid"));
		assertEquals(messages, unity().size());

		// With billing set to pay, the second Pay records a second order and reports code 9.
		PlayBilling.setPaid(true);
		activity.Pay(pay);
		await(() -> sdkCodes.contains(9));
		assertEquals(2, server.orders.size());
	}

	@Test
	public void logoutEndsTheLoginOnceAndFailsWithNobodyLoggedIn() throws Exception {
		guestLogin();
		ViewGroup content = activity.findViewById(android.R.id.content);
		int children = content.getChildCount();
		activity.Logout("");
		JSONObject data = awaitUnity("LOGOUT_CALLBACK");
		// The logout data has an empty uid and account. Logout also clears the user and the login
		// state and removes one view over the game's content.
		assertEquals("", data.getString("uid") + data.getString("account"));
		assertNull(WDSdk.getInstance().getUserData());
		assertFalse(ProxyConfig.getLoginState());
		assertEquals(children - 1, content.getChildCount());

		activity.Logout("");
		// The codes are 3 from guestLogin, 7 from the first logout and 8 from the second. The
		// second logout, with nobody logged in, sends Unity nothing.
		assertEquals(Arrays.asList(3, 7, 8), sdkCodes);
		assertEquals(1, received("LOGOUT_CALLBACK").size());
	}

	@Test
	public void destroyDropsTheSharedDialogs() {
		activity.Login("");
		Dialog login = dialog();
		assertTrue(login.isShowing());
		// Destroying the activity dismisses the login dialog, and FirstLoginActivity_v2's shared
		// instance no longer returns it.
		controller.pause().stop().destroy();
		assertFalse(login.isShowing());
		assertNotSame(login, FirstLoginActivity_v2.getInstance());
	}
}
