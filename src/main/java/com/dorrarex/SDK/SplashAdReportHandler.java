/*
 * Applies the result of a splash report on the main looper once the request has ended.
 */
package com.dorrarex.SDK;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SplashAdReportHandler extends Handler {

    final SplashAdReportRequestManager manager;

    SplashAdReportHandler(SplashAdReportRequestManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what is used as an index into ApiModel.values(), so the code sent must equal the
        // constant's position there; a code outside the array throws.
        ApiModel DorrarexAPIModel = ApiModel.values()[msg.what];
        Logger.logDebug("Dorrarex","DorrarexAPIModel :" + DorrarexAPIModel);
        // Any positive arg1 counts as success; the manager only ever sends 1 or 0.
        boolean success = msg.arg1 > 0;
        switch (DorrarexAPIModel)
        {
            case DORRAREX_API_MODEL_SPASHADREPORT:
                // Only on success are both the in-memory splash list and the stored Event rows
                // dropped, so a failed report keeps them.
                if (success) {
                    manager.dorrarex.getPreferences().clearSplashAds();
                    DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).deleteAll(Event.class, null);
                }
                break;
            default:
                Logger.logDebug("Dorrarex","Default : unknow API Model");
                break;
        }
    }

}
