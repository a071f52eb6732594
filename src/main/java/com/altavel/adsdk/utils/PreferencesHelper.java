/*
 * Reads and writes one long in private preferences, the wall-clock ms of the last clear, with 0
 * meaning none was saved; getInstance makes a new helper on each call.
 */
package com.altavel.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings: when the download folder was last emptied.
 */
public class PreferencesHelper {
	private final SharedPreferences prefs;

	private PreferencesHelper(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("adsdk_prefs", Context.MODE_PRIVATE);
	}

	public static PreferencesHelper getInstance(Context context) {
		return new PreferencesHelper(context);
	}

	public long getDelDirTime() {
		return prefs.getLong("del_dir_time", 0);
	}

	public void saveDelDirTime() {
		// apply writes to disk in the background, while a read right after already sees the new
		// value.
		prefs.edit().putLong("del_dir_time", System.currentTimeMillis()).apply();
	}
}
