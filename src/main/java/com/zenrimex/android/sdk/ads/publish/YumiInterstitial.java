package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiInterstititalListener;
import com.zenrimex.android.sdk.ads.self.ads.interstitial.AdStateListener;
import com.zenrimex.android.sdk.ads.self.ads.interstitial.IntersititialAD;
import com.zenrimex.android.sdk.ads.self.entity.Failed;

/**
 * The public interstitial: an IntersititialAD for the app id, whose events reach the host's
 * listener. With autoReload the next ad is prepared as soon as one is closed.
 */
public class YumiInterstitial {
	private final IntersititialAD interstitial;
	private final boolean autoReload;
	private IYumiInterstititalListener listener;
	private boolean showing;

	public YumiInterstitial(Activity activity, String appId, boolean autoReload) {
		this.autoReload = autoReload;
		this.interstitial = new IntersititialAD(activity, appId, new Events());
	}

	public void setInterstitialEventListener(IYumiInterstititalListener listener) {
		this.listener = listener;
	}

	public void requestYumiInterstitial() {
		interstitial.prepareIntersititial();
	}

	/** Shows the prepared ad; without one, nothing shows. The flag is kept for callers of the old call. */
	public void showInterstitial(boolean reserved) {
		interstitial.showIntersititial();
	}

	/** True while the ad is on screen, so the host leaves the back press to it. */
	public boolean onBackPressed() {
		return showing;
	}

	static LayerErrorCode errorCode(String message) {
		if (Failed.FAILED_REQUEST_NO_FILL.getMsg().equals(message)) {
			return LayerErrorCode.ERROR_NO_FILL;
		}
		if (Failed.FAILED_REQUEST_OUTTIME.getMsg().equals(message)) {
			return LayerErrorCode.ERROR_INVALID_NETWORK;
		}
		return LayerErrorCode.ERROR_INTERNAL;
	}

	private class Events implements AdStateListener {
		@Override
		public void onRequested(String data) {
		}

		@Override
		public void onRequestFailed(String message) {
			if (listener != null) {
				listener.onInterstitialPreparedFailed(errorCode(message));
			}
		}

		@Override
		public void onPrepared(String data) {
			if (listener != null) {
				listener.onInterstitialPrepared();
			}
		}

		@Override
		public void onShown(String data) {
			showing = true;
			if (listener != null) {
				listener.onInterstitialExposure();
			}
		}

		@Override
		public void onShowFailed(String message) {
			showing = false;
			if (listener != null) {
				listener.onInterstitialPreparedFailed(errorCode(message));
			}
		}

		@Override
		public void onClicked() {
			if (listener != null) {
				listener.onInterstitialClicked();
			}
		}

		@Override
		public void onClosed() {
			showing = false;
			if (listener != null) {
				listener.onInterstitialClosed();
			}
			if (autoReload) {
				interstitial.prepareIntersititial();
			}
		}
	}
}
