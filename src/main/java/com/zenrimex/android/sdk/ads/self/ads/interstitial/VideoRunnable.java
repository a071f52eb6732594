/*
 * Carries the video placement and URL from the bridge's yumi_ad_video to addVideoView on the UI
 * thread.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

class VideoRunnable implements Runnable {
	final IntersititialAD owner;
	/**
	 * callbackJs is the script onVideoCompletion runs in the page.
	 */
	final String videoUrl, callbackJs;

	/**
	 * addVideoView uses these as pixel margins and sizes in the video view's layout params.
	 */
	final int leftMargin, topMargin;
	final int width, height;

	VideoRunnable(IntersititialAD owner, int marginLeft, int marginTop, int w, int h,
			String videoUrl, String callback) {
		this.owner = owner;
		this.leftMargin = marginLeft;
		this.topMargin = marginTop;
		this.width = w;
		this.height = h;
		this.videoUrl = videoUrl;
		this.callbackJs = callback;
	}

	@Override
	public void run() {
		owner.addVideoView(leftMargin, topMargin, width, height, videoUrl, callbackJs);
	}
}
