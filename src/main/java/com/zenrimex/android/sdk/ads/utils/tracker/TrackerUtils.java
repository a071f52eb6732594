package com.zenrimex.android.sdk.ads.utils.tracker;

import android.content.Context;

import com.zenrimex.android.sdk.ads.utils.crypto.HashUtil;

import java.util.UUID;

/** Ids that tie the reports of one request round together. */
public final class TrackerUtils {
	private TrackerUtils() {
	}

	public static String createTrackerId(Context context, String prefix) {
		return prefix + HashUtil.hash(context.getPackageName() + UUID.randomUUID() + System.nanoTime());
	}
}
