/*
 * Main-thread handler that maps an incoming message's what code to an ApiModel constant and acts
 * on it. Only the low-row preload model causes any work, by asking the SDK to prepare its
 * orientation.
 */
package com.dorrarex.SDK;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ApiModelHandler extends Handler {
    final private PreloadAdListModel outer;
    ApiModelHandler(PreloadAdListModel akThis, Looper looper) {
        super(looper);
        this.outer = akThis;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        // msg.what is used as an ordinal into ApiModel.values(), so it must be a valid index or
        // this line throws.
        ApiModel cly_api_model = ApiModel.values()[msg.what];

        Logger.logDebug("Dorrarex", "DorrarexAPIModel :" + cly_api_model);
        switch (cly_api_model)
        {
            case DORRAREX_API_MODEL_PRELOADADLIST_LOW_ROW:
                this.outer.dorrarex.prepareOrientation();
                break;
            case DORRAREX_API_MODEL_PRELOADADLIST:
                break;
            default:
                Logger.logDebug("Dorrarex", "Default : unknow API Model");
                break;
        }
    }
}
