/*
 * Turns what the splash view does into the caller's SplashADEventListener calls and the SDK's
 * reports: shown (DidShow, play event, impression), clicked (Action, click report), closed
 * (Closed, close event), skipped (Skip, skip event) and failed (ShowFail).
 */
package com.dorrarex.SDK;

import java.util.Map;

class SplashShowCallback implements AdPlayListener {
    private final Dorrarex dorrarex;
    private final SplashAd splashAd;

    SplashShowCallback(Dorrarex dorrarex, SplashAd splashAd) {
        this.dorrarex = dorrarex;
        this.splashAd = splashAd;
    }

    private SplashADEventListener listener() {
        return dorrarex.splashAdController != null ? dorrarex.splashAdController.listener : null;
    }

    @Override
    public void onPlayError(AD_PlayError e) {
        if (listener() != null) listener().dorrarexSplashADShowFail(e);
    }

    @Override
    public void onAdLoaded(Map data) {
        if (listener() != null) listener().dorrarexSplashADDidShow(data);
        dorrarex.reportPlayEvent();
        dorrarex.reportSplashImpression(splashAd, splashAd.getRequestId(), Utils.generateRequestId(new java.util.Date()));
    }

    @Override
    public boolean shouldShow(Map data) {
        return true;
    }

    @Override
    public void onAdClicked(Map data) {
        if (listener() != null) listener().dorrarexSplashADAction(data);
        dorrarex.onSplashAdClicked(splashAd);
    }

    @Override
    public void onAdClosed(Map data) {
        SplashADEventListener listener = listener();
        if (listener != null) listener.dorrarexSplashADClosed(data);
        dorrarex.onAdClosed();
    }

    /** The skip button: the splash ends before its countdown. */
    @Override
    public void onAdCompleted(Map data) {
        if (listener() != null) listener().dorrarexSplashADSkip(data);
        dorrarex.reportSkipEvent();
    }
}
