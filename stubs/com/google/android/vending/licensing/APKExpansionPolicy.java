// Stand-in for Google Play's licence verification library: keeps, per index, the expansion file
// URL and size that a licensed answer names, in the app's SharedPreferences, through the
// obfuscator. Only a licensed answer records them, and the refusing LicenseChecker never gives one.
package com.google.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;

public class APKExpansionPolicy {
	private static final String PREFS_FILE = "com.google.android.vending.licensing.APKExpansionPolicy";
	private static final String URL_COUNT = "urlCount";

	private final SharedPreferences mPreferences;
	private final Obfuscator mObfuscator;

	public APKExpansionPolicy(Context context, Obfuscator obfuscator) {
		mPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		mObfuscator = obfuscator;
	}

	public int getExpansionURLCount() {
		return Integer.parseInt(get(URL_COUNT, "0"));
	}

	public String getExpansionURL(int index) {
		return get("url" + index, null);
	}

	public long getExpansionFileSize(int index) {
		return Long.parseLong(get("size" + index, "-1"));
	}

	public void setExpansionURL(int index, String url) {
		put("url" + index, url);
		if (index >= getExpansionURLCount()) {
			put(URL_COUNT, String.valueOf(index + 1));
		}
	}

	public void setExpansionFileSize(int index, long size) {
		put("size" + index, String.valueOf(size));
	}

	private String get(String key, String defaultValue) {
		String value = mObfuscator.unobfuscate(mPreferences.getString(key, null), key);
		return value == null ? defaultValue : value;
	}

	private void put(String key, String value) {
		mPreferences.edit().putString(key, mObfuscator.obfuscate(value, key)).commit();
	}
}
