/*
 * Calls PageClient.onLoadTimeout for the view whose load started 4 seconds earlier; that call does
 * nothing if the page has finished loading.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.webkit.WebView;

class TimeoutRunnable implements Runnable {
	final PageClient pageClient;
	final WebView view;

	TimeoutRunnable(PageClient pageClient, WebView view) {
		this.pageClient = pageClient;
		this.view = view;
	}

	@Override
	public void run() {
		pageClient.onLoadTimeout(view);
	}
}
