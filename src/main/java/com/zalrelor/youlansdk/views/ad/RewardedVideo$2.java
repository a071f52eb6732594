package com.zalrelor.youlansdk.views.ad;

import android.content.DialogInterface;

import com.zalrelor.youlansdk.entity.Creative;
import com.zalrelor.youlansdk.utils.Downloader;

/**
 * Fetches the creative again each time the play dialog appears, so playback always needs the
 * downloader.
 */
class RewardedVideo$2 implements DialogInterface.OnShowListener {

    final RewardedVideo video;

    RewardedVideo$2(RewardedVideo video) {
        this.video = video;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Only a failure is reported here; the dialog already on screen stays open.
        if (video.adResponse != null) {
            Creative creative = video.adResponse.getCreative();
            if (creative != null) {
                Downloader.download(creative.url, new RewardedVideo$2$1(this));
            } else {
                video.onFailed("failed to get creative");
            }
        } else {
            video.onFailed("failed to get response");
        }
    }
}
