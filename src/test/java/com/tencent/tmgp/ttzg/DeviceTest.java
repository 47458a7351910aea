/*
 * Robolectric tests of the device features that MainActivity offers Unity. They cover battery
 * level, OBB extraction, camera and gallery photos, screen brightness, package facts and restart.
 * Each test calls the activity the way Unity would and then checks the messages Unity received,
 * the started intents, the window attributes or the files on disk. Results produced on other
 * threads are awaited instead of read at once.
 */
package com.tencent.tmgp.ttzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class DeviceTest extends UnityTestBase {

	@Test
	public void batteryLevelGoesToUnityAsPercentageAndAgainOnRequest() {
		// battery(30, 200) reports level 30 of scale 200, which BatteryReceiver turns into 30 *
		// 100 / 200 = 15 before sending it.
		battery(30, 200);
		assertEquals(Arrays.asList("15"), received("BATTERY_CHANGE_CALLBACK"));
		// GetBatteryValue sends the kept level again without a new broadcast, so the same 15
		// arrives a second time.
		activity.GetBatteryValue("");
		assertEquals(Arrays.asList("15", "15"), received("BATTERY_CHANGE_CALLBACK"));
	}

	@Test
	public void obbIsUnzippedWithItsFoldersIntoExternalFilesFolder() throws Exception {
		File obb = new File(activity.getCacheDir(), "main.obb");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			// The two folder entries come before the file. Data/Empty holds no file, so it exists
			// afterwards only because ObbFile.unZip makes a folder for each directory entry.
			zip.putNextEntry(new ZipEntry("Data/"));
			zip.putNextEntry(new ZipEntry("Data/Empty/"));
			zip.putNextEntry(new ZipEntry("Data/level0"));
			zip.write("level".getBytes());
		}
		// Extraction runs on its own thread, so the folder path is awaited.
		activity.onLoadObbFile(obb.getPath());
		File folder = activity.getExternalFilesDir(null);
		assertEquals(folder.getPath(), awaitUnity("LOAD_OBB_CALLBACK"));
		assertTrue(new File(folder, "Data/Empty").isDirectory());
		assertEquals("level", new String(Files.readAllBytes(new File(folder, "Data/level0").toPath())));
	}

	@Test
	public void obbThatIsMissingOrNotAZipGivesUnityAnError() throws Exception {
		File obb = new File(activity.getCacheDir(), "main.obb");
		// The file does not exist yet, so opening it as a zip throws an IOException, which is
		// reported as an error once the thread finishes.
		activity.onLoadObbFile(obb.getPath());
		await(() -> received("LOAD_OBB_ERROR_CALLBACK").size() == 1);
		// Now the file exists but holds plain text, which also fails as a zip and gives the second
		// error.
		Files.write(obb.toPath(), "not a zip".getBytes());
		activity.onLoadObbFile(obb.getPath());
		await(() -> received("LOAD_OBB_ERROR_CALLBACK").size() == 2);
		// Neither call may report success.
		assertEquals(Arrays.asList(), received("LOAD_OBB_CALLBACK"));
	}

	@Test
	public void photoFromCameraAndFromGalleryGoToUnity() throws Exception {
		File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		activity.TakePhoto();
		Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The platform hands the camera temp.jpg through the media store, as a targetSdk 23 app's file Uri.
		assertEquals(temp.getPath(), media.files.get(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		// Once the pending camera request gets its photo, Unity receives the temp file's path, and
		// DCIM holds exactly one non-empty .jpg copy.
		photo();
		assertEquals(temp.getPath(), awaitUnity("TAKE_PHOTO_CALLBACK"));
		File[] copies = new File(temp.getParentFile(), "DCIM").listFiles();
		assertEquals(1, copies.length);
		assertTrue(copies[0].getName().endsWith(".jpg") && copies[0].length() > 0);

		activity.OpenGallery();
		Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// For the gallery, Unity gets the path of the photo that was picked, not temp.jpg.
		assertEquals(photo().getPath(), awaitUnity("OPEN_GALLERY_CALLBACK"));
	}

	@Test
	public void cancelledPhotoSendsNothingAndAPhotoThatDcimCannotTakeStillGoesToUnity() throws Exception {
		activity.TakePhoto();
		// Cancelling either request must send Unity nothing.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		activity.OpenGallery();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(), received("TAKE_PHOTO_CALLBACK"));
		assertEquals(Arrays.asList(), received("OPEN_GALLERY_CALLBACK"));

		File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		// With DCIM blocked, no copy can be made, yet the camera path must still reach Unity.
		Files.write(new File(temp.getParentFile(), "DCIM").toPath(), new byte[0]); // a file where the folder should be
		activity.TakePhoto();
		photo();
		assertEquals(temp.getPath(), awaitUnity("TAKE_PHOTO_CALLBACK"));
	}

	@Test
	public void brightnessSetFromUnityThreadReachesWindowAndIsReadBack() {
		// -1 is the window's default of no brightness override, so nothing has been set yet.
		assertEquals(-1f, activity.GetScreenBrightnessN(), 0f);
		WindowManager.LayoutParams shown = activity.getWindow().getDecorView().getViewRootImpl().mWindowAttributes;
		// The setter is called from a plain thread, as Unity would call it, so the test waits
		// until the shown window attributes carry 0.25 before reading the value back.
		new Thread(() -> activity.SetScreenBrightnessN(0.25f)).start();
		await(() -> shown.screenBrightness == 0.25f);
		assertEquals(0.25f, activity.GetScreenBrightnessN(), 0f);
	}

	@Test
	public void packageFactsComeFromResourcesAndManifest() {
		// app_name comes from the string resources, while the version code and version name come
		// from the manifest.
		assertEquals("ttzg", activity.GetPkgConfigString("app_name"));
		assertEquals(1, MainActivity.getCusPackageCode(activity));
		assertEquals("1.0.0", MainActivity.getCusPackageName(activity));
	}

	@Test
	public void unknownPkgConfigKeyGivesEmptyString() {
		// A key with no matching string must give an empty string rather than fail.
		assertEquals("", activity.GetPkgConfigString("no_such_key"));
	}

	@Test
	public void restartStartsLaunchActivityAndFinishesThisOne() {
		// Restart finishes the activity at once. The process kill is awaited because it happens
		// later. The started intent reopens MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
		activity.RestartApplication("");
		assertTrue(activity.isFinishing());
		await(() -> ShadowProcess.wasKilled(Process.myPid()));
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
