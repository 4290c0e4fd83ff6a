/*
 * Builds the app's folder paths on external storage once, when the class loads, and saves, deletes
 * and checks files in the image folder.
 */
package cn.welrefen.login.lib.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's folders on external storage: appDir for downloads, imageDir for photos and the saved
 * copies of picked pictures.
 */
public class AppDirs {
	public static String appDir = Environment.getExternalStorageDirectory().getPath() + "/welvito/";
	public static String imageDir = appDir + "images/";

	public static void saveBitmap(Bitmap bitmap, String name) throws IOException {
		// mkdirs creates missing parent folders and its result is not checked; an unwritable
		// folder shows up as the FileOutputStream exception.
		new File(imageDir).mkdirs();
		FileOutputStream out = new FileOutputStream(new File(imageDir, name + ".JPEG"));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	public static void deleteFile(String fileName) {
		new File(imageDir, fileName).delete();
	}

	public static void deleteDir() {
		// listFiles gives null when the folder is missing; only direct children are deleted, and
		// the folder itself stays.
		File[] files = new File(imageDir).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}
}
