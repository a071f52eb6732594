/*
 * Runs on the UI thread and evaluates a script in the owner's web view. The script calls the
 * page-side CallAppObject.yumi_ad_click with the click fields read from window.ADARGUMENTS[0].
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

class ClickJsRunnable implements Runnable {
	final IntersititialAD owner;

	ClickJsRunnable(IntersititialAD owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// invokeJSMethod does nothing when webView is null.
		owner.invokeJSMethod(
				owner.webView,
				"(function() {CallAppObject.yumi_ad_click(window.ADARGUMENTS[0].clickUrl,"
						+ "true, window.ADARGUMENTS[0].isdownload,window.ADARGUMENTS[0].downloadurl,"
						+ " window.ADARGUMENTS[0].openurl,"
						+ "window.ADARGUMENTS[0].packagename,"
						+ " window.ADARGUMENTS[0].version,"
						+ "window.ADARGUMENTS[0].name);})()");
	}
}
