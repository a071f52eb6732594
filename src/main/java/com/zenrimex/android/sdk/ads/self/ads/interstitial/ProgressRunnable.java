/*
 * Calls PageClient.onPageFinished again for the same view and URL one second after a finish below
 * 100 percent, so progress keeps being polled until the page loads or times out.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.webkit.WebView;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

class ProgressRunnable implements Runnable {
	final PageClient pageClient;
	final WebView view;
	final String url;

	ProgressRunnable(PageClient pageClient, WebView view, String url) {
		this.pageClient = pageClient;
		this.view = view;
		this.url = url;
	}

	@Override
	public void run() {
		ZplayDebug.v_s(IntersititialAD.TAG, "过1秒后再次检测进度", true);
		pageClient.onPageFinished(view, url);
	}
}
