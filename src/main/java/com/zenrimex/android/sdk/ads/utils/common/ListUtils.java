/*
 * Null-and-empty checks for strings and collections.
 */
package com.zenrimex.android.sdk.ads.utils.common;

import java.util.Collection;

public final class ListUtils {
	private ListUtils() {
	}

	public static boolean isNotEmpty(String text) {
		// The literal text "null" also counts as empty.
		return text != null && text.length() > 0 && !"null".equals(text);
	}

	public static boolean hasText(String text) {
		// Whitespace-only text counts as empty.
		return text != null && text.trim().length() > 0;
	}

	public static boolean isNotEmpty(Collection<?> items) {
		return items != null && !items.isEmpty();
	}
}
