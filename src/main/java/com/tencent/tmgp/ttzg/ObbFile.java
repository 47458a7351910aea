package com.tencent.tmgp.ttzg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The game's OBB, a zip file, extracted into the app's external files folder, where Unity's
 * persistent data lives.
 */
public class ObbFile {
	private final MainActivity activity;
	private final String path;

	public ObbFile(MainActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	/**
	 * Extracts every entry off the UI thread, then sends Unity LOAD_OBB_CALLBACK with the folder,
	 * or LOAD_OBB_ERROR_CALLBACK when the file is missing or not a zip.
	 */
	public void unZipObb() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File folder = activity.getExternalFilesDir(null);
				try {
					unZip(folder);
					activity.SendMessage("LOAD_OBB_CALLBACK", folder.getPath());
				} catch (IOException e) {
					activity.SendMessage("LOAD_OBB_ERROR_CALLBACK", e.toString());
				}
			}
		}).start();
	}

	private void unZip(File folder) throws IOException {
		try (ZipFile zip = new ZipFile(path)) {
			byte[] buffer = new byte[8192];
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				}
			}
		}
	}
}
