/*
 * Runs work on the main thread.
 */
package mobi.oneway.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class UiThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
