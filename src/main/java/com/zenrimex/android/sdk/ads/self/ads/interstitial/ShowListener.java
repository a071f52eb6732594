/*
 * Runs when the dialog appears. Material type 8 only tells the page it was shown again, while
 * other types send the show report. A ready video starts playing, and the close controls are moved
 * back on top 3 seconds later.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.content.DialogInterface;

class ShowListener implements DialogInterface.OnShowListener {
	final RequestListener requestListener;

	ShowListener(RequestListener requestListener) {
		this.requestListener = requestListener;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		if (requestListener.owner.adData.getMaterialType() == 8) {
			requestListener.owner.invokeJSMethod(requestListener.owner.webView, IntersititialAD.JS_METHOD_BACKSHOW);
		} else {
			requestListener.owner.onIntersititialShow("");
		}
		if (requestListener.owner.videoView != null && requestListener.owner.videoView.isPrepared()) {
			requestListener.owner.videoView.start();
			requestListener.owner.handler.postDelayed(new RelayoutRunnable(this), 3000);
		}
	}
}
