// Stand-in for Google Play's expansion downloader library (not served by any registry reachable here):
// the expansion file's name, place, recorded length and check. Where no Context is passed, the
// current Unity activity is used.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Helpers {
	private static final String FILE_LENGTH = "FileLength";

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("ExpansionPreference", Context.MODE_PRIVATE);
	}

	/** The length recorded when the expansion file was delivered, or -1. */
	public static long getFileLength() {
		return getSharedPreferences(UnityPlayer.currentActivity).getLong(FILE_LENGTH, -1);
	}

	public static void updateFileLength(long length) {
		getSharedPreferences(UnityPlayer.currentActivity).edit().putLong(FILE_LENGTH, length).commit();
	}

	public static void clearFileLength() {
		getSharedPreferences(UnityPlayer.currentActivity).edit().remove(FILE_LENGTH).commit();
	}

	public static int getVersionCode() {
		Context context = UnityPlayer.currentActivity;
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getExpansionAPKFileName(Context context, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
	}

	/** True when the file is in the expansion folder at the given size. */
	public static boolean doesFileExist(Context context, String fileName, long fileSize,
			boolean deleteFileOnMismatch) {
		File file = new File(getSaveFilePath(context), fileName);
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}

	public static String getExpansionFilePath() {
		Context context = UnityPlayer.currentActivity;
		return new File(getSaveFilePath(context), getExpansionAPKFileName(context, true, getVersionCode())).getPath();
	}

	/** Checks each entry's CRC-32 against its data; false when the file can't be read as a zip. */
	public static boolean validateXAPKZipFiles() {
		try (ZipFile zip = new ZipFile(getExpansionFilePath())) {
			byte[] buffer = new byte[8192];
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
				ZipEntry entry = entries.nextElement();
				CRC32 crc = new CRC32();
				try (InputStream in = zip.getInputStream(entry)) {
					for (int n; (n = in.read(buffer)) > 0; ) {
						crc.update(buffer, 0, n);
					}
				}
				if (crc.getValue() != entry.getCrc()) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static File getSaveFilePath(Context context) {
		return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
	}
}
