/*
 * Adapts web view events for a SplashAdView: a finished page load calls onLoadAdFinish on its
 * splashAdView field, while page start and click events are ignored.
 */
package com.altavel.adsdk;

import android.webkit.WebView;

class SplashAdWebViewCallback implements WZAdWebViewCallback {
	private final SplashAdView splashAdView;

	SplashAdWebViewCallback(SplashAdView splashAdView) {
		this.splashAdView = splashAdView;
	}

	@Override
	public void onPageStarted() {
	}

	@Override
	public void onWebViewClick(WebView webView) {
	}

	@Override
	public void onWebViewLoadFinish(WebView webView) {
		splashAdView.splashAdView.onLoadAdFinish();
	}
}
