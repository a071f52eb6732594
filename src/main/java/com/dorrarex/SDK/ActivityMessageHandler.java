/*
 * Handler that switches FullScreenADActivity to its second fragment on message 1, holding the
 * activity only weakly.
 */
package com.dorrarex.SDK;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityMessageHandler extends Handler {


    /**
     * The weak reference lets a finished activity be collected while messages are still queued;
     * once it is collected, message 1 does nothing.
     */
    final WeakReference<FullScreenADActivity> activityRef;

    ActivityMessageHandler(FullScreenADActivity p) {
        activityRef = new WeakReference<FullScreenADActivity>(p);
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.logDebug("ContentValues", "handleMessage() called with: " + "msg = [" + msg + "]");
        switch (msg.what) {
            case 1:
                if (activityRef != null) {
                    FullScreenADActivity activity = activityRef.get();
                    if (activity != null)

                        activity.switchFragment2();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);

    }
}
