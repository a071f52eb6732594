package com.zalrelor.youlansdk.utils;

import android.content.Context;

import com.zalrelor.youlansdk.entity.AdResponse;
import com.zalrelor.youlansdk.listeners.AdListener;

/**
 * Acts on a click on an ad: opens its landing page in the browser. A landing page that cannot be
 * opened is told to the listener as a failure.
 */
public class ClickHandler {
    public static void handleClick(Context context, AdResponse response, int eventType, AdListener listener) {
        if (response == null || Utils.isNullOrEmpty(response.getLandingUrl())) {
            return;
        }
        try {
            Utils.openInNativeBrowser(context, response.getLandingUrl());
        } catch (Exception e) {
            Logger.error(ClickHandler.class, e);
            if (listener != null) {
                listener.failed("cannot open landing page");
            }
        }
    }
}
