package com.tencent.tmgp.ttzg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.AccountRegisterActivity_v2;
import com.fennerix.sdk.activity.FirstLoginActivity_v2;
import com.fennerix.sdk.activity.ResetPasswordActivity_v2;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.sdk.view.floatview.DcFloatView;
import com.fennerix.sdk.view.slideview.DcSlideView;
import com.fennerix.stubs.PlayBilling;
import com.fennerix.stubs.SdkServer;
import com.fennerix.stubs.SignInService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the SDK server stand-in and MainActivity as the game does, and plays Unity's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
	protected SdkServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	/** The device's media store, in every run. */
	protected Media media;

	/** Every result code that WDSdk reported since the start, in order. */
	protected final List<Integer> sdkCodes = new ArrayList<Integer>();

	/** The game's settings on the server; a test may change them before its request. */
	protected JSONObject game;

	@Before
	public void startGame() throws Exception {
		for (Class<?> c : new Class<?>[] { SDKHKTW.class, WDSdk.class, ProxyConfig.class, DcSlideView.class, DcFloatView.class, AUtils.class,
				FirstLoginActivity_v2.class, ResetPasswordActivity_v2.class, AccountRegisterActivity_v2.class, PlayBilling.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, Array.get(Array.newInstance(f.getType(), 1), 0));
				}
			}
		}
		SignInService.FACEBOOK.setCancelled(false);
		SignInService.GOOGLE.setCancelled(false);
		game = new JSONObject("{float_menu:['1','2','3','4','5'], open_shake:true, fb_fans_url:'http://localhost/fans', fb_but:1,"
				+ " review:0, wap_pay_role_level:0, fb_home_url:'http://localhost/notice', invite_max:1, gift_desc_one:'invite one',"
				+ " gift_desc_two:'newcomer pack', gift_content:'100 gold'}");
		server = startServer();
		media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		awaitUnity("INIT_CALLBACK");
		WDResultCallback sdkhktw = WDSdk.getInstance().getResultCallback();
		WDSdk.getInstance().setResultCallback((code, json) -> {
			sdkCodes.add(code);
			sdkhktw.onResult(code, json);
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected SdkServer startServer() throws Exception {
		String host = RuntimeEnvironment.getApplication().getString(R.string.wd_sdk_host);
		SdkServer s = new SdkServer(URI.create(host).getPort());
		s.putGame(RuntimeEnvironment.getApplication().getString(R.string.wd_sdk_game_id), game);
		return s;
	}

	/** The messages Unity has received, each "DST.CallFromNative {json}". */
	protected static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Runs the UI thread until a condition holds, for at most ten seconds. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
	}

	/** The data of each Unity message of this name, in order: a JSONObject or a String. */
	protected static List<Object> received(String msgName) {
		List<Object> data = new ArrayList<Object>();
		for (String m : unity()) {
			try {
				JSONObject json = new JSONObject(m.substring(m.indexOf('{')));
				if (msgName.equals(json.getString("msgName"))) {
					data.add(json.get("data"));
				}
			} catch (JSONException e) {
				throw new AssertionError(m, e);
			}
		}
		return data;
	}

	/** Waits for Unity's message of this name and gives the data of the last one: a JSONObject or a String. */
	@SuppressWarnings("unchecked")
	protected static <T> T awaitUnity(String msgName) {
		await(() -> !received(msgName).isEmpty());
		List<Object> data = received(msgName);
		return (T) data.get(data.size() - 1);
	}

	/** A click as a player makes it, a second after the last one. */
	protected static void click(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view of this id name in a dialog or view. */
	@SuppressWarnings("unchecked")
	protected <T extends View> T find(Object root, String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		return (T) (root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id));
	}

	/** The text of the view of this id name in a dialog or view. */
	protected String text(Object root, String idName) {
		return this.<TextView>find(root, idName).getText().toString();
	}

	protected String string(String name) {
		return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
	}

	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The device's battery changes to this level of this scale. */
	protected void battery(int level, int scale) {
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The camera or gallery that the app started last answers RESULT_OK with a small picture, which it gives: the camera
	 * writes it to the file that its EXTRA_OUTPUT names; the gallery's is a new picture that the media store holds.
	 */
	protected File photo() throws IOException {
		Intent request = null;
		for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
			request = next.intent;
		}
		boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction());
		File picture = camera ? new File(media.files.get(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))
				: new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, camera ? null
				: new Intent().setData(media.call("scan", picture.getPath(), null).getParcelable(Intent.EXTRA_STREAM)));
		return picture;
	}

	/** A tap on row N of a list, as a player makes it. */
	protected void pick(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The view of this type over the game's content. */
	protected <T extends View> T child(Class<T> type) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (type.isInstance(content.getChildAt(i))) {
				return type.cast(content.getChildAt(i));
			}
		}
		return null;
	}

	/** Unity's Login, then the login dialog's guest button: a new guest user is logged in. */
	protected JSONObject guestLogin() throws Exception {
		activity.Login("");
		click(find(dialog(), "wd_tv_bottom_login_guest"));
		return awaitUnity("LOGIN_CALLBACK");
	}

	/** The device's media store: it adds each file it is asked to scan, and gives the path of each. */
	public static class Media extends ContentProvider {
		final Map<Uri, String> files = new HashMap<Uri, String>();

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() + 1);
			files.put(uri, path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, uri);
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { files.get(uri) });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
