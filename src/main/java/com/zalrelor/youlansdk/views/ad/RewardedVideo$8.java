package com.zalrelor.youlansdk.views.ad;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalrelor.youlansdk.views.base.AdWebView;

/**
 * Routes the back key through the web view's history first.
 */
class RewardedVideo$8 implements DialogInterface.OnKeyListener {
    final RewardedVideo video;
    final AdWebView landingView;

    RewardedVideo$8(RewardedVideo video, AdWebView landingView) {
        this.video = video;
        this.landingView = landingView;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        // Acting on ACTION_UP only keeps a single press from triggering twice.
        if (i == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
            if (this.landingView.canGoBack()) {
                this.landingView.goBack();
            } else {
                // With no history left, back closes the dialog and tells the listener.
                dialogInterface.dismiss();
                if (this.video.listener != null) {
                    this.video.listener.browserClosed();
                }
            }
        }
        // Every key is consumed, so no other key reaches the dialog's default handling.
        return true;
    }
}
