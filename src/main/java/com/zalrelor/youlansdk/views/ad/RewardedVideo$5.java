package com.zalrelor.youlansdk.views.ad;

import android.view.View;
import android.widget.ImageView;

import com.zalrelor.youlansdk.listeners.AdWebViewListener;
import com.zalrelor.youlansdk.views.base.FullScreenDialog;

/**
 * Lets the landing page's web content hide the overlay buttons or trigger close and replay itself.
 */
class RewardedVideo$5 implements AdWebViewListener {
    final RewardedVideo video;
    final ImageView closeView;
    final ImageView replayView;
    final FullScreenDialog dialog;

    RewardedVideo$5(RewardedVideo video, FullScreenDialog dialog, ImageView closeView, ImageView replayView) {
        this.video = video;
        this.dialog = dialog;
        this.closeView = closeView;
        this.replayView = replayView;
    }

    @Override
    public void hideClose() {
        if (this.closeView != null) {
            // INVISIBLE keeps the button's layout space, so other views do not shift.
            this.closeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideReplay() {
        if (this.replayView != null) {
            this.replayView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void close() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        if (this.video.listener != null) {
            this.video.listener.browserClosed();
        }
    }

    @Override
    public void replay() {
        // mark the flag, so no tracking events
        this.video.replaying = true;

        // dismiss dialog
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        // show video ad again
        this.video.showAd();
    }
}
