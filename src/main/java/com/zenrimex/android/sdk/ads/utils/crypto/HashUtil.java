/*
 * Turns text into a lowercase hex MD5 digest for use as a file name.
 */
package com.zenrimex.android.sdk.ads.utils.crypto;

import java.security.MessageDigest;

/** MD5 in hex, for cache file names. */
public final class HashUtil {
	private HashUtil() {
	}

	public static String hash(String text) {
		try {
			// A null text is hashed as "null".
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Two hex digits per byte give 32 characters in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the decimal String hashCode is returned instead.
			return String.valueOf(String.valueOf(text).hashCode());
		}
	}
}
