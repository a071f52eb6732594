package com.zalrelor.youlansdk.utils.tracking;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

/**
 * Logs each impression with how much of the ad view is on screen.
 */
public class ImpressionTracker {
    public static void track(View view) {
        Rect visible = new Rect();
        boolean shown = view.isShown() && view.getGlobalVisibleRect(visible);
        Log.i("ylsdk", "impression of " + view.getClass().getSimpleName() + (shown
                ? ", visible " + visible.width() + "x" + visible.height() + " of " + view.getWidth() + "x" + view.getHeight()
                : ", not on screen"));
    }
}
