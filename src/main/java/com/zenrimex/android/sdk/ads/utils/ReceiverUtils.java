/*
 * Registers and unregisters a BroadcastReceiver for connectivity changes, choosing the
 * registration form by platform version.
 */
package com.zenrimex.android.sdk.ads.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

/** Registers the SDK's network receiver at run time, as later Android versions require. */
public final class ReceiverUtils {
	private ReceiverUtils() {
	}

	@SuppressWarnings("deprecation")
	public static void register(Context context, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// From API 33 the receiver is registered as not exported, so it can receive system
		// broadcasts but not broadcasts from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static void unregister(Context context, BroadcastReceiver receiver) {
		try {
			// A null receiver is ignored, and a receiver that was never registered only logs a
			// warning.
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (IllegalArgumentException e) {
			ZplayDebug.w("ReceiverUtils", "receiver was not registered", true);
		}
	}
}
