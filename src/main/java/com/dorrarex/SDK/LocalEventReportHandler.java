/*
 * Applies the local report result on the main looper. Success clears the in-memory campaigns and
 * deletes stored CampaignEntry rows, while failure leaves both untouched.
 */
package com.dorrarex.SDK;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LocalEventReportHandler extends Handler {

    final LocalEventReportManager manager;

    LocalEventReportHandler(LocalEventReportManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what must equal the constant's index in ApiModel.values() to reach the case.
        ApiModel DorrarexAPIModel = ApiModel.values()[msg.what];
        Logger.logDebug("Dorrarex","DorrarexAPIModel :" + DorrarexAPIModel);
        boolean success = msg.arg1 > 0;
        switch (DorrarexAPIModel)
        {
            case DORRAREX_API_MODEL_REPORT:
                if (success) {
                    // clearCampaigns checks for a null list, so success also works when no
                    // campaign was ever loaded.
                    manager.dorrarex.getPreferences().clearCampaigns();
                    DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).deleteAll(CampaignEntry.class, null);
                }
                break;
        }
    }

}
