package com.zenrimex.android.sdk.ads.publish;

/** Debug mode: the JVM property com.zenrimex.android.sdk.ads.debug set to true. */
public final class YumiDebug {
	private YumiDebug() {
	}

	public static boolean isDebugMode() {
		return Boolean.getBoolean("com.zenrimex.android.sdk.ads.debug");
	}
}
