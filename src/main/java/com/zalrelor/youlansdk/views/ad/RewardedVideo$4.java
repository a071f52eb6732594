package com.zalrelor.youlansdk.views.ad;

import android.view.View;

import com.zalrelor.youlansdk.views.base.FullScreenDialog;

/**
 * Close button on the landing page: dismisses it and notifies the listener.
 */
class RewardedVideo$4 implements View.OnClickListener {
    final RewardedVideo video;
    final FullScreenDialog dialog;

    RewardedVideo$4(RewardedVideo video, FullScreenDialog dialog) {
        this.video = video;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss dialog
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        // notify browser closed event
        if (this.video.listener != null) {
            // Sent after dismissal; the listener is not told about the dismissal otherwise.
            this.video.listener.browserClosed();
        }
    }
}
