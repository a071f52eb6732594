package com.altavel.adsdk;

/**
 * An interstitial's state, as InterstitialWebCallback sets it when the ad's page has loaded.
 */
public class InterstitialAd {
	boolean isLoaded;
	int adViewState;
	InterstitialAdListener interstitialAdListener;
}
