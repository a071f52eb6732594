/*
 * Holds integer resource ids for the base and application themes.
 */
package com.altavel.adsdk;

public final class R$style {

	public R$style() {
	}

	public static final int AppBaseTheme = 0x7f040000;
	public static final int AppTheme = 0x7f040001;
}
