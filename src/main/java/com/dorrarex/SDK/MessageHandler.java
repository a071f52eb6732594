/*
 * The SDK's main-thread messages: a preload check tells the listeners whether an ad can play; the
 * first preload message asks for the ad list and, once an ad is ready, the first-load callback
 * runs; a share message hands the end card's share data to the share object.
 */
package com.dorrarex.SDK;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

class MessageHandler extends Handler {
    private final Dorrarex dorrarex;
    private boolean firstLoadPending;

    MessageHandler(Dorrarex dorrarex, Looper looper) {
        super(looper);
        this.dorrarex = dorrarex;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (ApiModel.values()[msg.what]) {
            case DORRAREX_API_MODEL_PRELOADCHECK:
                boolean playable = dorrarex.canPlayAd(false);
                dorrarex.notifyPlayabilityChanged(playable);
                if (playable && firstLoadPending) {
                    firstLoadPending = false;
                    dorrarex.sendFinishFirstPreloadMessage();
                }
                break;
            case DORRAREX_API_MODEL_START_FIRST_PRELOADAD:
                firstLoadPending = msg.getData().getBoolean("is_first_load") || firstLoadPending;
                dorrarex.prepareOrientation();
                break;
            case DORRAREX_API_MODEL_FINISH_FIRST_PRELOADAD:
                dorrarex.getPreferences().setFirstLoad(true);
                dorrarex.runFirstLoadCallback();
                break;
            case DORRAREX_API_MODEL_SHARE:
                if (dorrarex.wxShareManager == null) dorrarex.wxShareManager = new WxShareManager();
                dorrarex.wxShareManager.share((Map) msg.obj);
                break;
            default:
                break;
        }
    }
}
