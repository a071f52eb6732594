/*
 * Runs NativeControl's steps on the looper the Handler constructor picks up when NativeControl is
 * built. MSG_REQUEST starts a new round, MSG_REQUEST_ADS advances the current one, and
 * MSG_REFRESH_ADS calls requestAds or refreshAds depending on whether a config and queue exist.
 */
package com.zenrimex.android.sdk.ads.nativeads;

import android.os.Handler;
import android.os.Message;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

class MessageHandler extends Handler {

    final NativeControl control;

    MessageHandler(NativeControl control) {
        this.control = control;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NativeControl.MSG_REQUEST:
                int contentSize = control.getContentList().size();
                // A full list answers at once, so 3 of 3 gives onLayerPrepared(3) without asking
                // any provider.
                if (control.getConfig() != null && contentSize >= control.getConfig().getFeedsAdNumber()) {
                    if (null != control.nativeListener) {
                        ZplayDebug.v("YumiNativeControl", "You call request but zhe nativelist is full", true);
                        control.nativeListener.onLayerPrepared(contentSize);
                    }
                    return;
                }
                if (control.getConfig() != null && contentSize < control.getConfig().getFeedsAdNumber()) {
                    control.listFull = false;
                }
                // A new round clears the buffer, responded and the queue position and gets a fresh
                // tracker id. With no queue yet, nothing starts.
                control.getContentBuffer().clear();
                if (control.providerQueue != null) {
                    control.responded = false;
                    control.providerQueue.reset();
                    control.updateTrackerId();
                    control.requestAds();
                }
                break;
            case NativeControl.MSG_REQUEST_ADS:
                control.requestAds();
                break;
            case NativeControl.MSG_REFRESH_ADS:
                if (control.getConfig() != null && control.providerQueue != null) {
                    control.requestAds();
                } else {
                    control.refreshAds();
                }
                break;

            default:
                break;
        }
    }
}
