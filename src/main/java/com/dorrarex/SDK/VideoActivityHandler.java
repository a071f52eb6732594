/*
 * Handles message 1 by calling switchFragment3 on the video activity, which it reaches through a
 * weak reference so that queued messages do not keep the activity in memory; every message is
 * logged.
 */
package com.dorrarex.SDK;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class VideoActivityHandler extends Handler {
    final WeakReference<ResizedVideoADActivity> activityRef;

    VideoActivityHandler(ResizedVideoADActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.logDebug("ContentValues", "handleMessage() called with: msg = [" + msg + "]");
        switch (msg.what) {
            case 1:
                if (activityRef != null) {
                    ResizedVideoADActivity mRefActivity = activityRef.get();
                    // Empty once the activity has been collected, and the message is then ignored.
                    if (mRefActivity != null) {
                        mRefActivity.switchFragment3();
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}
