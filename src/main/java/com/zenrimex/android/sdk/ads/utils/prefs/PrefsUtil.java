/*
 * Reads and writes longs in one private preferences file; a missing key reads as 0.
 */
package com.zenrimex.android.sdk.ads.utils.prefs;

import android.content.Context;

/** Longs in the SDK's preferences file. */
public final class PrefsUtil {
	private static final String FILE = "zplayad_prefs";

	private PrefsUtil() {
	}

	public static long getLong(Context context, String key) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong(key, 0L);
	}

	public static void putLong(Context context, String key, long value) {
		// apply writes to disk in the background, and later reads in the same process already see
		// the new value.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
	}
}
