package com.zenrimex.android.sdk.ads.utils.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the host activity the SDK last worked for, held weakly so it can still be collected. */
public final class ActivityHelper {
	private static WeakReference<Activity> current = new WeakReference<Activity>(null);

	private ActivityHelper() {
	}

	public static void init(Activity activity) {
		current = new WeakReference<Activity>(activity);
	}
}
