/*
 * Routes the server reply for a NativeAd request back to that ad, and resets its state to NOACTION
 * whenever no ad was loaded.
 */
package com.zenrimex.android.sdk.ads.self.ads.nativead;

import android.annotation.SuppressLint;

import com.zenrimex.android.sdk.ads.self.request.http.AdRequestCallback;
import com.zenrimex.android.sdk.ads.self.entity.Failed;

class ResponseListener implements AdRequestCallback {

    final NativeAd owner;

    ResponseListener(NativeAd nativeAd) {
        this.owner = nativeAd;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onResponse(String content, String engineURL) {
        // Checked first so that a destroyed ad neither parses nor notifies anyone; null content is
        // then treated as a timeout.
        if (this.owner.destroyed) {
            this.owner.state = RequestState.NOACTION;
        } else if (content == null) {
            this.owner.state = RequestState.NOACTION;
            this.owner.reportFailed(Failed.FAILED_REQUEST_OUTTIME);
        } else if (!this.owner.parseResponse(content)) {
            this.owner.state = RequestState.NOACTION;
        }
    }
}
