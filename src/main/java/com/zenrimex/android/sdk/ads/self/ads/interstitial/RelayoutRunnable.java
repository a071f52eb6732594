/*
 * Removes the close area and close button and adds them back at the end of the content frame. This
 * draws them above any view added since, such as the video view. ShowListener posts it 3 seconds
 * after a video starts.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

class RelayoutRunnable implements Runnable {
	final ShowListener showListener;

	RelayoutRunnable(ShowListener showListener) {
		this.showListener = showListener;
	}

	@Override
	public void run() {
		showListener.requestListener.owner.contentLayout
				.removeView(showListener.requestListener.owner.closeContainer);
		showListener.requestListener.owner.contentLayout
				.removeView(showListener.requestListener.owner.closeButton);
		showListener.requestListener.owner.contentLayout
				.addView(showListener.requestListener.owner.closeContainer);
		showListener.requestListener.owner.contentLayout
				.addView(showListener.requestListener.owner.closeButton);
	}
}
