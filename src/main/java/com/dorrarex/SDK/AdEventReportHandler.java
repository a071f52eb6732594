/*
 * Applies the event report result on the main looper.
 */
package com.dorrarex.SDK;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AdEventReportHandler extends Handler {

    final AdEventReportManager manager;

    AdEventReportHandler(AdEventReportManager manager,Looper looper) {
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
                // Only success clears the in-memory events and the stored rows.
                if (success) {
                    manager.dorrarex.getPreferences().clearEvents();
                    DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).deleteAll(VideoAdEvent.class, null);
                }
                // saveEvents runs after either outcome, so the file receives the emptied list
                // after success and the unsent events after failure.
                manager.dorrarex.getPreferences().saveEvents();
                break;
        }
    }

}
