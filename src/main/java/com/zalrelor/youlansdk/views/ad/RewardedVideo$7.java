package com.zalrelor.youlansdk.views.ad;

import android.content.DialogInterface;

import com.zalrelor.youlansdk.views.base.AdWebView;

/**
 * Resets the web view whenever the landing dialog closes, by any path.
 */
class RewardedVideo$7 implements DialogInterface.OnDismissListener {
    final RewardedVideo video;
    final AdWebView landingView;

    RewardedVideo$7(RewardedVideo video, AdWebView landingView) {
        this.video = video;
        this.landingView = landingView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs after the close button, replay, back key and web close alike.
        this.landingView.reset();
    }
}
