/*
 * Integer resource ids for two drawables, kept as compile-time constants.
 */
package com.altavel.adsdk;

public final class R$drawable {

	public R$drawable() {
	}

	public static final int ic_launcher = 0x7f020000;
	public static final int splash = 0x7f020001;
}
