/*
 * Creates a TouchWebView for ad pages with JavaScript and DOM storage on, media allowed to start
 * without a tap, scroll bars hidden and a transparent background.
 */
package com.zenrimex.android.sdk.ads.utils.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebSettings;

import com.zenrimex.android.sdk.ads.self.view.TouchWebView;

/** A WebView for ad pages: JavaScript on, no scroll bars, transparent, touches recorded. */
public final class WebViewFactory {
	private WebViewFactory() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static TouchWebView create(Activity activity) {
		TouchWebView webView = new TouchWebView(activity);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Enables localStorage and sessionStorage for pages.
		settings.setDomStorageEnabled(true);
		// Lets audio and video start without a user gesture, so ad media can autoplay.
		settings.setMediaPlaybackRequiresUserGesture(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		return webView;
	}
}
