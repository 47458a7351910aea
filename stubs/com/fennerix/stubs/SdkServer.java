/*
 * A local HTTP server whose one handler is synchronized, so requests run one at a time. It reads
 * each POST body as URL-encoded form fields, finds the game's settings by game_id, and dispatches
 * on the request path without its leading slash. putGame must come first, or every request fails
 * as an unknown game. Accounts are kept in maps by name, uid, "kind:id" link and invite code, and
 * take uids from one counter that starts at 10001. Each reply is HTTP 200 with JSON: code 0 with
 * data, or code 1 with msg. A user can redeem an invite code only once, so each redeeming user
 * counts once toward the code owner's invite_max.
 */
package com.fennerix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server, a sign-in and billing service that is not rebuilt here: a small
 * HTTP server on this machine answering AKHttpUtil's form POSTs from what they send and what it
 * keeps in memory: each game's settings, the accounts (with their guest device, Facebook or Google
 * ids), event logs, orders, invite codes and the gift codes it gave.
 */
public class SdkServer implements HttpHandler {
	/** What it received, each a request's form fields, for a run or a test to look at. */
	public final List<Map<String, String>> events = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<Map<String, String>> orders = new CopyOnWriteArrayList<Map<String, String>>();

	private final HttpServer server;
	private final Map<String, JSONObject> games = new HashMap<String, JSONObject>();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Account> byUid = new HashMap<String, Account>();
	private final Map<String, Account> linked = new HashMap<String, Account>();
	private final Map<String, Account> byInviteCode = new HashMap<String, Account>();
	private int nextUid = 10001;

	private static class Account {
		String name;
		String password;
		String uid;
		String inviteCode;
		int invited;
		String inviteGift;
		String newcomerGift;
	}

	public SdkServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * A game's settings: float_menu, open_shake, fb_fans_url (given by init); fb_but, review,
	 * wap_pay_role_level, fb_home_url (given with each login); invite_max, invite_gift_type,
	 * gift_desc_one, gift_desc_two, gift_content (for invites).
	 */
	public synchronized void putGame(String gameId, JSONObject settings) {
		games.put(gameId, settings);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		for (String pair : (in.hasNext() ? in.next() : "").split("&")) {
			String[] keyValue = pair.split("=", 2);
			form.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
		}
		JSONObject game = games.get(form.get("game_id"));
		JSONObject answer;
		try {
			answer = game == null ? fail("unknown game") : answer(exchange.getRequestURI().getPath().substring(1), form, game);
		} catch (JSONException e) {
			answer = fail(e.toString());
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String action, Map<String, String> form, JSONObject game) throws JSONException {
		Account account = accounts.get(form.get("account"));
		Account user = byUid.get(form.get("uid"));
		switch (action) {
		case "init":
			return ok(game);
		case "register":
			return account != null ? fail("account exists") : login(game, newAccount(form.get("account"), form.get("password")));
		case "login":
			return account == null || !account.password.equals(form.get("password")) ? fail("wrong account or password") : login(game, account);
		case "guest_login":
			return login(game, linked("guest", form.get("device_id")));
		case "third_login":
			return login(game, linked(form.get("type"), form.get("third_id")));
		case "change_password":
			if (account == null || !account.password.equals(form.get("password"))) {
				return fail("wrong account or password");
			}
			account.password = form.get("new_password");
			return ok(new JSONObject());
		case "event_log":
			events.add(form);
			return ok(new JSONObject());
		case "order":
			form.put("order_id", "O" + (orders.size() + 1));
			orders.add(form);
			return ok(new JSONObject().put("order_id", form.get("order_id")));
		case "invite_code":
			if (user == null) {
				return fail("unknown user");
			}
			if (user.inviteCode == null) {
				user.inviteCode = code();
				byInviteCode.put(user.inviteCode, user);
			}
			return ok(new JSONObject().put("invitation_code", user.inviteCode).put("invite_count", game.optString("invite_max"))
					.put("invite_countAll", String.valueOf(user.invited)).put("gift_desc_one", game.optString("gift_desc_one"))
					.put("gift_desc_two", game.optString("gift_desc_two")).put("gift_content", game.optString("gift_content")));
		case "invite_gift":
			if (user == null || user.invited < game.optInt("invite_max")) {
				return fail("not enough players used the invite code");
			}
			if ("autoSend".equals(game.optString("invite_gift_type"))) {
				return ok(new JSONObject().put("gift_type", "autoSend"));
			}
			if (user.inviteGift == null) {
				user.inviteGift = code();
			}
			return ok(new JSONObject().put("gift_type", "code").put("gift_code", user.inviteGift));
		case "gift_code":
			Account owner = byInviteCode.get(form.get("code"));
			if (user == null || owner == null) {
				return fail("unknown invite code");
			}
			if (owner == user) {
				return fail("own invite code");
			}
			if (user.newcomerGift != null) {
				return fail("gift already taken");
			}
			user.newcomerGift = code();
			owner.invited++;
			return ok(new JSONObject().put("has_get", 0).put("response_msg", game.optString("gift_desc_two"))
					.put("response_data", new JSONObject().put("gift_code", user.newcomerGift)));
		default:
			return fail("unknown action " + action);
		}
	}

	private JSONObject login(JSONObject game, Account account) throws JSONException {
		JSONObject data = new JSONObject().put("uid", account.uid).put("account", account.name).put("nickname", account.name)
				.put("token", UUID.randomUUID().toString());
		for (String key : new String[] { "fb_but", "review", "wap_pay_role_level", "fb_home_url" }) {
			data.put(key, game.opt(key));
		}
		return ok(data);
	}

	private Account newAccount(String name, String password) {
		Account account = new Account();
		account.uid = String.valueOf(nextUid++);
		account.name = name != null ? name : "user_" + account.uid;
		account.password = password;
		accounts.put(account.name, account);
		byUid.put(account.uid, account);
		return account;
	}

	/** The account tied to a guest device or a sign-in service's id, made on first use. */
	private Account linked(String kind, String id) {
		Account account = linked.get(kind + ":" + id);
		if (account == null) {
			account = newAccount(null, UUID.randomUUID().toString());
			linked.put(kind + ":" + id, account);
		}
		return account;
	}

	private static String code() {
		return UUID.randomUUID().toString().substring(0, 8).toUpperCase();
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("code", 0).put("data", data);
	}

	private static JSONObject fail(String msg) {
		try {
			return new JSONObject().put("code", 1).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
