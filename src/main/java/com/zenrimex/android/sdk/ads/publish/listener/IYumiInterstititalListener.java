/*
 * Callbacks a YumiInterstitial makes to its host; a failed show also arrives through
 * onInterstitialPreparedFailed.
 */
package com.zenrimex.android.sdk.ads.publish.listener;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;

/** What an interstitial tells its host. */
public interface IYumiInterstititalListener {
	void onInterstitialPrepared();

	void onInterstitialPreparedFailed(LayerErrorCode code);

	void onInterstitialClicked();

	void onInterstitialExposure();

	void onInterstitialClosed();
}
