/*
 * Asks the page to call the six-argument yumi_ad_video with zero margins, the page's ww and ih
 * values, the video URL from window.ADARGUMENTS and 'callback' as the completion script.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

class VideoJsRunnable implements Runnable {
	final IntersititialAD owner;

	VideoJsRunnable(IntersititialAD owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.invokeJSMethod(
				owner.webView,
				"(function() {CallAppObject.yumi_ad_video(0, 0, ww, ih, window.ADARGUMENTS[0].videoUrl,'callback');})()");
	}
}
