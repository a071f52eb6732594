/*
 * Handles the video-ready timeout that onIntersititialPrepare posts. When it fires,
 * requestTimedOut blocks any later prepared report and a show failure with the request-timeout
 * reason is sent. PageClient also posts its runnables to this handler.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zenrimex.android.sdk.ads.self.entity.Failed;

@SuppressLint("HandlerLeak")
class TimeoutHandler extends Handler {
	static final int MESSAGE_RESPONSE_TIMEOUT = 0x00010001;
	final IntersititialAD owner;

	TimeoutHandler(IntersititialAD owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MESSAGE_RESPONSE_TIMEOUT:
			owner.requestTimedOut = true;
			owner.reportShowFailed(Failed.FAILED_REQUEST_OUTTIME);
			break;
		default:
			break;
		}
	}
}
