/*
 * Writes the SDK's log lines to logcat under one tag.
 */
package mobi.oneway.sdk.util;

import android.util.Log;

/**
 * All output goes through android.util.Log under the one tag OnewaySdk, so filtering logcat by
 * that tag shows every SDK line.
 */
public class Logger {
    private static final String TAG = "OnewaySdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    /**
     * Logs exactly as error(msg, e) does: error level with the stack trace.
     */
    public static void exception(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
