package com.zalrelor.youlansdk.views.ad;

import android.content.DialogInterface;

import com.zalrelor.youlansdk.views.base.AdWebView;

/**
 * Loads the landing URL only once the dialog is visible.
 */
class RewardedVideo$6 implements DialogInterface.OnShowListener {
    final RewardedVideo video;
    final AdWebView landingView;
    final String url;

    RewardedVideo$6(RewardedVideo video, AdWebView landingView, String url) {
        this.video = video;
        this.landingView = landingView;
        this.url = url;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Focus is requested first so the web view receives key and input events.
        this.landingView.requestFocus();
        this.landingView.loadUrl(this.url);
    }
}
