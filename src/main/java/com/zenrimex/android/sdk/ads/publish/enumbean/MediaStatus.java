package com.zenrimex.android.sdk.ads.publish.enumbean;

/** What YumiMedia.showMedia did. */
public enum MediaStatus {
	/** The video player was started. */
	ON_SHOW,
	/** No video is downloaded yet. */
	NOT_PREPARED,
	/** The server's request limit is reached; videos come back after its sleep time. */
	REACH_MAX_REWARD
}
