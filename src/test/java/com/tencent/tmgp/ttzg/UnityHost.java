package com.tencent.tmgp.ttzg;

import android.app.Dialog;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays Unity's part and no more, for a run of the app: the base starts the SDK server stand-in
 * and MainActivity; then each line of the file named by -Dunity.script ("Method argument") calls
 * that MainActivity method, as Unity would (without a file: Login ""). It prints each message
 * Unity receives and the title of each dialog that shows. Not run by mvn test:
 * mvn -q test -Dtest=UnityHost [-Dunity.script=FILE]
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
			}
			System.out.println("Unity calls " + line);
			for (Method method : MainActivity.class.getMethods()) {
				if (method.getName().equals(call[0])) {
					Object result = method.getParameterCount() == 0 ? method.invoke(activity) : method.invoke(activity, call.length > 1 ? call[1] : "");
					if (result != null) {
						System.out.println("  returns " + result);
					}
					break;
				}
			}
			long end = System.currentTimeMillis() + 1500;
			await(() -> System.currentTimeMillis() > end);
			report();
		}
	}

	private final List<Dialog> shown = new ArrayList<Dialog>();
	private int received;

	/** Prints what Unity received and the dialogs that showed since the last report. */
	private void report() {
		for (List<String> messages = unity(); received < messages.size(); received++) {
			System.out.println("  Unity receives " + messages.get(received));
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && !shown.contains(dialog)) {
				shown.add(dialog);
				TextView title = find(dialog, "wd_tv_top");
				System.out.println("  dialog shows: " + (title != null ? title.getText() : dialog.getClass().getSimpleName()));
			}
		}
	}
}
