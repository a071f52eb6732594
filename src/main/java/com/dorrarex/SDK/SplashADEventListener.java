/*
 * Callback interface that tells the host about splash ad events: shown, action, closed and skipped
 * each pass a Map of data, while a failed display passes an AD_PlayError.
 */
package com.dorrarex.SDK;

import java.util.Map;

public interface SplashADEventListener {

    /**
     * Splash Ad shown callback
     */
    void  dorrarexSplashADDidShow(Map data);

    /**
     * Splash Ad action callback
     */
    void dorrarexSplashADAction(Map data);

    /**
     * Splash Ad Close callback
     */
    void dorrarexSplashADClosed(Map data);

    /**
     * Splash Ad display failed callback
     */
    void dorrarexSplashADShowFail(AD_PlayError error);

    /**
     * Splash Ad Skip callback
     */
    void dorrarexSplashADSkip(Map data);
}
