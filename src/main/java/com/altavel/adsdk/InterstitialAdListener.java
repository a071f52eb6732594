/*
 * Tells the host when an interstitial is clicked and when it is ready.
 */
package com.altavel.adsdk;

public interface InterstitialAdListener {
	void onInterstitialAdClick();

	void onInterstitialAdReady();
}
