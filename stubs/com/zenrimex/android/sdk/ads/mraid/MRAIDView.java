/*
 * Stand-in, not the real MRAID library: a plain WebView in a frame that shows the ad's markup and
 * tells its listener once the page has loaded. No MRAID bridge (expand, resize) is offered.
 */
package com.zenrimex.android.sdk.ads.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class MRAIDView extends FrameLayout {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	public MRAIDView(Context context, String baseUrl, String html, String[] supportedNativeFeatures,
			final MRAIDViewListener listener, MyMRAIDNativeFeatureListener nativeFeatureListener) {
		super(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (listener != null) {
					listener.mraidViewLoaded(MRAIDView.this);
				}
			}
		});
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
	}

	public void destroy() {
		if (webView != null) {
			removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
}
