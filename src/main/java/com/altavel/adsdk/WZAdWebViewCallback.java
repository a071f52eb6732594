/*
 * Callbacks a host implements to learn when an ad WebView starts a page, finishes loading and is
 * clicked.
 */
package com.altavel.adsdk;

import android.webkit.WebView;

public interface WZAdWebViewCallback {
	public void onPageStarted();

	public void onWebViewLoadFinish(WebView view);
	
	public void onWebViewClick(WebView view);
}
