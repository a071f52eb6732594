package com.zenrimex.android.sdk.ads.self.request;

import android.webkit.WebView;

/** Loads an ad's html into its WebView. */
public final class WebViewLoader {
	private WebViewLoader() {
	}

	public static void loadAd(String html, int materialType, WebView webView) {
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
