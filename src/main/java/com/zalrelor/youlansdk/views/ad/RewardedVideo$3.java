package com.zalrelor.youlansdk.views.ad;

import android.view.View;

import com.zalrelor.youlansdk.views.base.FullScreenDialog;

/**
 * Replay button on the landing page: plays the ad again with tracking off.
 */
class RewardedVideo$3 implements  View.OnClickListener {
    final RewardedVideo video;
    final FullScreenDialog dialog;

    RewardedVideo$3(RewardedVideo video, FullScreenDialog dialog) {
        this.video = video;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // mark the flag, so no tracking events
        this.video.replaying = true;

        // dismiss dialog
        if (this.dialog != null) {
            // Dismissed before showAd so the replay dialog does not stack over the landing page.
            this.dialog.dismiss();
        }

        // show video ad again
        this.video.showAd();
    }
}
