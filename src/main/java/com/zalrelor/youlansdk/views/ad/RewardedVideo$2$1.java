package com.zalrelor.youlansdk.views.ad;

import com.zalrelor.youlansdk.listeners.ActionCallback;
import com.zalrelor.youlansdk.utils.DownloadResult;

/**
 * Handles the download made when the play dialog shows, and starts playback from the local file.
 */
class RewardedVideo$2$1 implements ActionCallback<DownloadResult> {
    final RewardedVideo$2 owner;

    RewardedVideo$2$1(RewardedVideo$2 owner) {
        this.owner = owner;
    }

    @Override
    public void action(DownloadResult result, int i, Exception e) {
        if (result != null && i == 1) {
            try {
                owner.video.videoView.setVideoPath(result.getPath());
                // Event 2 is reported only once the path is set; replays skip it through
                // trackEvent.
                owner.video.trackEvent(2);
            } catch (Exception ignored) {
                owner.video.onFailed("failed get material");
            } finally {
                // Released even if setting the path throws.
                result.release();
            }
        } else {
            owner.video.onFailed("failed to download creative");
        }
    }
}
