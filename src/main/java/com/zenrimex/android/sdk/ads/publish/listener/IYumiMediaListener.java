package com.zenrimex.android.sdk.ads.publish.listener;

/** What a rewarded video tells its host. */
public interface IYumiMediaListener {
	void onMediaExposure();

	void onMediaClicked();

	void onMediaIncentived();

	void onMediaClosed();
}
