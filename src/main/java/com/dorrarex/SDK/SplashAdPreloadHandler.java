/*
 * Acts on preload results on the main looper. Success marks the splash as preloading and starts
 * the image download, a status error re-initialises the ad SDK, and plain failure does nothing.
 */
package com.dorrarex.SDK;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SplashAdPreloadHandler extends Handler {

    final SplashAdPreloadRequestManager manager;

    SplashAdPreloadHandler(SplashAdPreloadRequestManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what must equal the constant's index in ApiModel.values() to reach the case; other
        // codes out of range throw.
        ApiModel DorrarexAPIModel = ApiModel.values()[msg.what];
        Logger.logDebug("Dorrarex", "DorrarexAPIModel :" + DorrarexAPIModel);
        // arg1: 1 success, 2 status error, anything else failure
        boolean success = msg.arg1 == 1;
        boolean houseStatus = msg.arg1 == 2;
        switch (DorrarexAPIModel) {
            case DORRAREX_API_MODEL_SPASHADPRELOAD:
                if (success) {
                    // The flag is set before the download is handed off, so it already reads true
                    // while the download is pending.
                    manager.setPreloading(true);
                    PreloadManager.getInstance().downloadSplashItem(new SplashAdPreloadRunnable(this));
                } else if (houseStatus) {
                    manager.dorrarex.initAdSdk();
                }
                break;
            default:
                Logger.logDebug("Dorrarex", "Default : unknow API Model");
                break;
        }
    }

}
