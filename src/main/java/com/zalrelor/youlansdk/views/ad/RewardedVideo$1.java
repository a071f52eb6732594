package com.zalrelor.youlansdk.views.ad;

import com.zalrelor.youlansdk.listeners.ActionCallback;
import com.zalrelor.youlansdk.utils.DownloadResult;

/**
 * Handles the first creative download made on a successful ad response.
 */
class RewardedVideo$1 implements ActionCallback<DownloadResult> {
    final RewardedVideo video;

    RewardedVideo$1(RewardedVideo video) {
        this.video = video;
    }

    @Override
    public void action(DownloadResult result, int i, Exception e) {
        // Status 1 means success; any other status or a null result is reported as a download
        // failure.
        if (result != null && i == 1) {
            try {
                video.adReady = true;
                if (video.listener != null) {
                    video.listener.onAdReady();
                }
            } catch (Exception ignored) {
                video.onFailed("failed get material");
            } finally {
                // The result is released whether or not notifying the listener throws.
                result.release();
            }
        } else {
            video.onFailed("failed to download creative");
        }
    }
}
