/*
 * Holds the integer resource id of the app name string.
 */
package com.altavel.adsdk;

public final class R$string {

	public R$string() {
	}

	public static final int app_name = 0x7f030000;
}
