package com.tencent.tmgp.ttzg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennerix.sdk.view.floatview.DcFloatView;
import com.fennerix.sdk.view.slideview.DcSlideView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the host's part and no more, for a run of the app: the base starts the SDK server stand-in,
 * the device's media store and MainActivity; then each line of the file named by -Dunity.script is
 * Unity's call of that MainActivity method ("Method argument", a number for a float parameter), the
 * device's "battery N" (level N of 100) or "photo" (the camera or gallery started last answers), or
 * the player's touch on the dialog on top, else on the game's window: "tap NAME" (the view of that id
 * name; "tap float", the float button), "type NAME TEXT" or "pick NAME N" (row N of that list).
 * Without a file it calls Login. It prints each message Unity receives, each dialog, toast and
 * activity that the app shows or starts, what the server records, and the float menu's page. Not run
 * by mvn test: mvn -q test -Dtest=UnityHost [-Dunity.script=FILE]
 */
public class UnityHost extends UnityTestBase {

	@Test
	public void run() throws Exception {
		String script = System.getProperty("unity.script");
		List<String> lines = script == null ? Collections.singletonList("Login ") : Files.readAllLines(Paths.get(script));
		report();
		for (String line : lines) {
			String[] call = line.split(" ", 2);
			if (call[0].isEmpty()) {
				continue;
			} else if (!play(line.split(" ", 3))) {
				System.out.println("Unity calls " + line);
				for (Method method : MainActivity.class.getMethods()) {
					if (method.getName().equals(call[0])) {
						String arg = call.length > 1 ? call[1] : "";
						Object result = method.getParameterCount() == 0 ? method.invoke(activity)
								: method.invoke(activity, method.getParameterTypes()[0] == float.class ? (Object) Float.valueOf(arg) : arg);
						if (result != null) {
							System.out.println("  returns " + result);
						}
						break;
					}
				}
			}
			long end = System.currentTimeMillis() + 1500;
			await(() -> System.currentTimeMillis() > end);
			report();
		}
	}

	private final List<Dialog> shown = new ArrayList<Dialog>();
	private int received;
	private int toasts;
	private int events;
	private int orders;

	/** The device's change of a "battery" or "photo" line, or the player's touch of a "tap", "type" or "pick" line; false for any other line. */
	private boolean play(String[] touch) throws IOException {
		if (touch[0].equals("battery") || touch[0].equals("photo")) {
			System.out.println("The device: " + String.join(" ", touch));
			if (touch[0].equals("battery")) {
				battery(Integer.parseInt(touch[1]), 100);
			} else {
				photo();
			}
			return true;
		}
		if (!Arrays.asList("tap", "type", "pick").contains(touch[0])) {
			return false;
		}
		System.out.println("The player: " + String.join(" ", touch));
		Dialog top = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			top = dialog.isShowing() ? dialog : top;
		}
		Object root = top != null ? top : activity.getWindow().getDecorView();
		if (touch[0].equals("tap")) {
			click(touch[1].equals("float") ? child(DcFloatView.class) : find(root, touch[1]));
		} else if (touch[0].equals("type")) {
			this.<TextView>find(root, touch[1]).setText(touch.length > 2 ? touch[2] : "");
		} else {
			pick(find(root, touch[1]), Integer.parseInt(touch[2]));
		}
		return true;
	}

	/**
	 * Prints what Unity received, the toasts and dialogs that showed, the activities started and what the server recorded
	 * since the last report, and the float menu's page.
	 */
	private void report() {
		for (List<String> messages = unity(); received < messages.size(); received++) {
			System.out.println("  Unity receives " + messages.get(received));
		}
		for (List<Toast> shownToasts = shadowOf(activity.getApplication()).getShownToasts(); toasts < shownToasts.size(); toasts++) {
			System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text"));
		}
		for (; events < server.events.size(); events++) {
			System.out.println("  server logs event " + server.events.get(events));
		}
		for (; orders < server.orders.size(); orders++) {
			System.out.println("  server records order " + server.orders.get(orders));
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && !shown.contains(dialog)) {
				shown.add(dialog);
				TextView title = find(dialog, "wd_tv_top");
				System.out.println("  dialog shows: " + (title != null ? title.getText() : dialog.getClass().getSimpleName()));
			}
		}
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("  activity starts: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
		}
		DcSlideView menu = child(DcSlideView.class);
		if (menu != null && menu.isShow()) {
			System.out.println("  float menu shows: " + text(menu, "wdproxy_title_bar_title"));
			WebView web = find(menu, "openwebview");
			if (web != null) {
				System.out.println("  web page loaded " + shadowOf(web).getLastLoadedUrl());
			}
		}
	}
}
