/*
 * Handles the ad server's reply on the owner. A destroyed owner, a null response or a failed parse
 * return the state to NOACTION. A good response builds the views, attaches the dismiss and show
 * listeners, tags the web view with the response and reports the request. Preload mode 1 then
 * loads the page and leaves the prepared report to PageClient; any other mode marks the ad
 * PREPARED at once.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.annotation.SuppressLint;

import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestCallback;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

class RequestListener implements AdRequestCallback {
	final IntersititialAD owner;

	RequestListener(IntersititialAD owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onResponse(String response, String requestData) {
		if (owner.destroyed) {
			owner.state = State.NOACTION;
		} else {
			if (response == null) {
				owner.state = State.NOACTION;
				owner.onIntersititialRequestFailed(Failed.FAILED_REQUEST_OUTTIME);
			} else {
				boolean success = owner.parseResponse(response);
				if (!success) {
					owner.state = State.NOACTION;
				} else {
					String videoUrl = owner.adData.getVideoUrl();
					// A video URL in the response marks the ad as having a video even before the
					// page asks for one.
					if (videoUrl != null && !"".equals(videoUrl)) {
						owner.hasVideo = true;
					}
					owner.createViews();

					owner.dialog.setOnDismissListener(new DismissListener(this));
					owner.dialog.setOnShowListener(new ShowListener(this));
					// Every report and click path reads the ad back from this tag, so it must be
					// set before the page loads.
					owner.webView.setTag(owner.adResponse);
					owner.onIntersititialRequest(requestData);
					if (owner.preloadMode == 1) {
						ZplayDebug.w_s(IntersititialAD.TAG, "提前预加载插屏", true);
						owner.loadAdPage();
					} else {
						ZplayDebug.w_s(IntersititialAD.TAG, "不提前预加载插屏", true);
						owner.state = State.PREPARED;
						if (owner.listener != null) {
							owner.listener.onPrepared("");
						}
					}
					ZplayDebug.w_s(IntersititialAD.TAG, owner.closeable == 1 ? "可关闭" : "不可关闭", true);
				}
			}
		}
	}
}
