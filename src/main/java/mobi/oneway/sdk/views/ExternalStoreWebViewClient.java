/*
 * Handles navigation in the store dialog's WebView. When store mode is off, every URL is loaded in
 * place. In store mode, market links are rewritten to web store pages, and the package id is read
 * from the URL into the Intent shared with GooglePlayDialog.
 */
package mobi.oneway.sdk.views;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import mobi.oneway.sdk.web.SdkWebViewClient;

/**
 * Rewrites market links to web store pages and records the package id on the market intent.
 */
class ExternalStoreWebViewClient extends SdkWebViewClient {
	private boolean openInStore;
	private String packageName;
	private Intent marketIntent;

	ExternalStoreWebViewClient(boolean openInStore, String packageName, Intent marketIntent) {
		super(2);

		this.openInStore = openInStore;
		this.packageName = packageName;
		this.marketIntent = marketIntent;
		
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean should = false;
		if (!this.openInStore) {
			// Loads the URL itself and returns false.
			view.loadUrl(url);
		} else {
			String google_play_base = "https://play.google.com/store/apps/details?id=";
			String market_base = "market://details?id=";
			if (url.startsWith(market_base)) {
				url = url.replace(market_base, google_play_base);
				view.loadUrl(url);
				should = true;
			}

			if (this.packageName == null || this.packageName.length() <= 0) {
				// The id is taken from after "details?id=" up to the next "&" or the end; for
				// "...details?id=a.b&hl=en" it is "a.b". It is extracted only once, because
				// packageName is then non-empty.
				if (url.contains("details?id=")) {
					int idStart = url.indexOf("details?id=") + "details?id="
									.length();
					int idEnd = url.indexOf("&", idStart);
					this.packageName = url.substring(idStart, idEnd < 0 ? url.length() : idEnd);
					// Writes to the Intent the dialog later launches, so the Open Store button
					// targets this package when no global package name is set.
					this.marketIntent.setData(Uri.parse(market_base + this.packageName));
				}
				should |= super.shouldOverrideUrlLoading(view, url);
			}

		}

		return should;
	}
}
