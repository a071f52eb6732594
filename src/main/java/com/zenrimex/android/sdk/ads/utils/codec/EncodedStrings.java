package com.zenrimex.android.sdk.ads.utils.codec;

/**
 * The SDK's hidden strings (hosts and paths). This build holds none and decodes nothing: every
 * value is the empty string, so server paths stay relative and AdRequestSender puts them on the
 * server address from its setting.
 */
public final class EncodedStrings {
	private EncodedStrings() {
	}

	public static String decode(String encoded) {
		return "";
	}
}
