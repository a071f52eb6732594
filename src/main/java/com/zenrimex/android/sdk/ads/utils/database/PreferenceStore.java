/*
 * Reads and writes single strings in a private SharedPreferences file named by the caller.
 */
package com.zenrimex.android.sdk.ads.utils.database;

import android.content.Context;

/** Strings in a named preferences file. */
public final class PreferenceStore {
	private PreferenceStore() {
	}

	public static String getString(Context context, String file, String key, String defaultValue) {
		// Returns defaultValue when the key is missing.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void putString(Context context, String file, String key, String value) {
		// apply writes to disk asynchronously; the new value can be read back at once.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
