/*
 * Logs at error level; String.valueOf turns a null message into the text "null".
 */
package com.altavel.adsdk.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class SDKLog {
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
