/*
 * Removes the loading placeholder from the WebView once page load progress passes 10, then defers
 * to SdkWebChromeClient.
 */
package mobi.oneway.sdk.views;

import android.webkit.WebView;
import android.widget.TextView;

import mobi.oneway.sdk.web.SdkWebChromeClient;

class ProgressChromeClient extends SdkWebChromeClient {

	private TextView loadingView;

	ProgressChromeClient(TextView loadingView) {
		this.loadingView = loadingView;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress > 10 && this.loadingView != null) {
			view.removeView(this.loadingView);
		}
		super.onProgressChanged(view, newProgress);
	}
}
