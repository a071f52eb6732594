/*
 * Marks an InterstitialAd as ready once its WebView content has loaded. It sets isLoaded, resets
 * adViewState to 0 and then tells the listener, if one is set, that the ad is ready. Page starts
 * and clicks do nothing.
 */
package com.altavel.adsdk;

import android.webkit.WebView;

class InterstitialWebCallback implements WZAdWebViewCallback {
	final InterstitialAd	interstitialAd;

	InterstitialWebCallback(InterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	@Override
	public void onPageStarted() {

	}

	@Override
	public void onWebViewLoadFinish(WebView view) {
		interstitialAd.isLoaded = true;
		interstitialAd.adViewState = 0;
		if (interstitialAd.interstitialAdListener != null) {
			interstitialAd.interstitialAdListener.onInterstitialAdReady();
		}
	}

	@Override
	public void onWebViewClick(WebView view) {

	}

}
