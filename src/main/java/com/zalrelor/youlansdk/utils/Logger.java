/*
 * Writes errors to the Android error log under one tag, prefixed with the source class's simple
 * name, stack trace included.
 */
package com.zalrelor.youlansdk.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "ylsdk";

    public static void error(Class<?> source, Exception e) {
        Log.e(TAG, source.getSimpleName() + ": " + e, e);
    }

    public static void logError(Class<?> source, Exception e) {
        error(source, e);
    }
}
