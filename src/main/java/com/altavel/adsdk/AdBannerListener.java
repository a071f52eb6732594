package com.altavel.adsdk;

/**
 * What an AdView tells its host.
 */
public interface AdBannerListener {
	void onAdClick();

	void onAdShow(AdView adView);

	void onAdError(String errorMsg);
}
