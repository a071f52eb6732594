/*
 * Runs when the interstitial dialog is dismissed. It resets the owner's state to NOACTION so a new
 * request can start, tears down the web, MRAID and video views, then tells the publisher listener
 * the ad closed.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.content.DialogInterface;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

class DismissListener implements DialogInterface.OnDismissListener {
	final RequestListener requestListener;

	DismissListener(RequestListener requestListener) {
		this.requestListener = requestListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		requestListener.owner.state = State.NOACTION;
		ZplayDebug.v_s(IntersititialAD.TAG, "插屏关闭", true);

		// Each teardown block catches its own exceptions, so a failure destroying a view still
		// lets the video be released and the closed callback run.
		try {
			if (requestListener.owner.rootLayout != null) {
				requestListener.owner.rootLayout.removeAllViews();
				if (requestListener.owner.webView != null) {
					requestListener.owner.webView.destroy();
				}
				if (requestListener.owner.mraidView != null) {
					requestListener.owner.mraidView.destroy();
				}
			}

		} catch (Exception e) {
			ZplayDebug.e_s(IntersititialAD.TAG, "", e, true);
		}

		try {
			if (requestListener.owner.videoView != null) {
				requestListener.owner.videoView.stop();
				requestListener.owner.videoView.release();
				// Cleared so that onVideoCompletion and ShowListener skip the released player.
				requestListener.owner.videoView = null;
			}
		} catch (Exception e) {
			ZplayDebug.e_s(IntersititialAD.TAG, "", e, true);
		}
		requestListener.owner.onIntersititialDismiss();

	}
}
