package com.zenrimex.android.sdk.ads.publish;

/** Build settings of the SDK. */
public final class YumiSettings {
	private YumiSettings() {
	}

	/** A store build may not download apps itself, so its download clicks open the landing page. */
	public static boolean isGooglePlayVersions() {
		return false;
	}
}
