/*
 * Stand-in, not the real library: the crash-report service's client, which can't be had here.
 * It reports nothing anywhere; it writes what it is given to the log, and initCrashReport
 * installs an uncaught-exception handler that hands a crash's stack to the app's callback
 * (crash type 0) before the previous handler runs.
 */
package com.tencent.bugly.tgsdk.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void setUserId(String userId) {
        Log.i(TAG, "user id " + userId);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.i(TAG, "caught exception " + throwable);
    }

    public static void setSdkExtraData(Context context, String appId, String data) {
        Log.i(TAG, "sdk extra data " + appId + " " + data);
    }

    public static void initCrashReport(Context context, String appId, boolean debug, final UserStrategy strategy) {
        Log.i(TAG, "init " + appId + " debug=" + debug);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                if (strategy.callback != null) {
                    StringWriter stack = new StringWriter();
                    error.printStackTrace(new PrintWriter(stack));
                    // Bugly uploads the map returned here, and the bytes from
                    // onCrashHandleStart2GetExtraDatas, with the crash; this stub drops the map
                    // and never calls that method.
                    strategy.callback.onCrashHandleStart(0, error.getClass().getName(), error.getMessage(), stack.toString());
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    public static class UserStrategy {
        CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        /**
         * These setters ignore their argument, unlike Bugly, which keeps the value for its
         * reports.
         */
        public void setAppChannel(String channel) {
        }

        public void setAppVersion(String version) {
        }

        public void setAppPackageName(String packageName) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    public static class CrashHandleCallback {
        public java.util.Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
