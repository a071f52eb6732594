package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;

import com.zenrimex.android.sdk.ads.publish.enumbean.MediaStatus;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiMediaListener;
import com.zenrimex.android.sdk.ads.self.ads.media.MediaAD;
import com.zenrimex.android.sdk.ads.self.ads.media.MediaAdListener;
import com.zenrimex.android.sdk.ads.utils.prefs.PrefsUtil;

/**
 * The public rewarded video: a MediaAD for the app id. The video screen's broadcasts reach the
 * host's listener (play start: exposure, click, reward, close); after a close the next video is
 * requested.
 */
public class YumiMedia {
	private final Activity activity;
	private final MediaAD media;
	private IYumiMediaListener listener;

	public YumiMedia(Activity activity, String appId) {
		this.activity = activity;
		this.media = new MediaAD(activity, "", appId, new Events());
	}

	public void setMediaEventListner(IYumiMediaListener listener) {
		this.listener = listener;
	}

	public void requestYumiMedia() {
		media.requestAd();
	}

	/** True once a video is downloaded and can play. */
	public boolean isMediaPrepared() {
		return media.isReady();
	}

	public MediaStatus showMedia() {
		if (System.currentTimeMillis() < PrefsUtil.getLong(activity, "mediawaketime")) {
			return MediaStatus.REACH_MAX_REWARD;
		}
		if (!media.isReady()) {
			return MediaStatus.NOT_PREPARED;
		}
		media.show();
		return MediaStatus.ON_SHOW;
	}

	private class Events implements MediaAdListener {
		/** The video started playing. */
		@Override
		public void onAdShow() {
			if (listener != null) {
				listener.onMediaExposure();
			}
		}

		/** The video was clicked. */
		@Override
		public void onAdClick() {
			if (listener != null) {
				listener.onMediaClicked();
			}
		}

		@Override
		public void onReward(String orderId, String rewardCt, String rewardName) {
			if (listener != null) {
				listener.onMediaIncentived();
			}
		}

		/** The video screen was closed. */
		@Override
		public void onAdClose() {
			media.requestAd();
			if (listener != null) {
				listener.onMediaClosed();
			}
		}

		/** MediaAD calls this when an ad is found, before its video is downloaded. */
		@Override
		public void onAdReady() {
		}

		@Override
		public void onAdError(String message) {
		}

		@Override
		public void onAdFailed(String message) {
		}

		@Override
		public void onAdShowNext() {
		}
	}
}
