/*
 * Relays ad WebView events to the owning AdView. A page start posts message 259 to the AdView's
 * handler, a finished load calls onLoadAdFinish on its inner adView, and clicks are ignored.
 */
package com.altavel.adsdk;

import android.webkit.WebView;

class AdViewWebCallback implements WZAdWebViewCallback {
	final AdView	adView;

	AdViewWebCallback(AdView adview) {
		adView = adview;
	}

	@Override
	public void onPageStarted() {
		adView.mHandler.sendEmptyMessage(259);
	}


	@Override
	public void onWebViewClick(WebView view) {

	}

	@Override
	public void onWebViewLoadFinish(WebView view) {
		adView.adView.onLoadAdFinish();
	}
}
