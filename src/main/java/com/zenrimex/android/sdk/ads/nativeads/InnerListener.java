package com.zenrimex.android.sdk.ads.nativeads;

import com.zenrimex.android.sdk.ads.listener.NativeADListener;
import com.zenrimex.android.sdk.ads.publish.NativeContent;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

import java.util.List;

/**
 * Receives each layer's result and posts MSG_REQUEST_ADS, so requestAds runs on the handler
 * instead of inside the layer callback.
 */
class InnerListener implements NativeADListener {
    final NativeControl control;

    InnerListener(NativeControl control) {
        this.control = control;
    }

    @Override
    public void onLayerPreparedFailed(LayerErrorCode errorCode, String string) {
        ZplayDebug.v("YumiNativeControl", "onLayerFailed " + string + " response 0 ad error=" + errorCode.getMsg(), true);
        // A failed provider just moves the waterfall to the next one.
        control.handler.sendEmptyMessage(NativeControl.MSG_REQUEST_ADS);
    }

    @Override
    public void onLayerPrepared(List<NativeContent> list, String adapter) {
        int size = list.size();
        // Only a non-empty list sets responded; an empty one posts the next request and returns.
        if (size > 0) {
            control.responded = true;
        } else {
            control.handler.sendEmptyMessage(NativeControl.MSG_REQUEST_ADS);
            return;
        }
        ZplayDebug.v("YumiNativeControl", "onLayerRequested " + adapter + " response " + size + " ad", true);
        // Items are added until addNativeContent reports full, and the rest are dropped: with room
        // for 2, a 5-item response loses 3.
        for (int i = 0; i < size; i++) {
            NativeContent content = list.get(i);
            control.listFull = control.addNativeContent(content);
            if (control.listFull) {
                break;
            }
        }
        control.handler.sendEmptyMessage(NativeControl.MSG_REQUEST_ADS);
    }

}
