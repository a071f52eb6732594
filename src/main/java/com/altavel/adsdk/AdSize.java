package com.altavel.adsdk;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Ad sizes in pixels: a banner spans the screen's width at the 320x50 ratio; the splash fills
 * the screen.
 */
public class AdSize {
	public static final int BANNER = 1;
	public static final int SPLASH = 4;

	public static int getFixAdBanner() {
		return BANNER;
	}

	public static int getFixSplash() {
		return SPLASH;
	}

	public static int getAdWidth(int adSize) {
		return metrics().widthPixels;
	}

	public static int getAdHeight(int adSize) {
		DisplayMetrics metrics = metrics();
		return adSize == SPLASH ? metrics.heightPixels : metrics.widthPixels * 50 / 320;
	}

	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}
}
