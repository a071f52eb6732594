/*
 * Thin wrapper over android.util.Log that gates output on two system log tags and formats messages
 * with String.format when arguments are given; every public method funnels into logInternal with a
 * fixed priority.
 */
package com.dorrarex.SDK;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    private static String format(String msg, Object... args) {
        return String.format(msg, args);
    }

    private static void logInternal(int priority, String tag, String message, Throwable tr, Object... args) {
        // With the DorrarexDebug tag off, only INFO and above print; with it on, each level
        // must also pass the Dorrarex tag check. Example: debug tag off, logDebug is dropped
        // and logWarn prints; debug tag on, logVerbose prints only if Dorrarex allows VERBOSE.
        boolean allowLog = Log.isLoggable("DorrarexDebug", Log.DEBUG);
        if (allowLog || priority >= Log.INFO) {
            if ((allowLog && !Logger.isLoggable(priority))) {
                return;
            }

            boolean hasMessage = !TextUtils.isEmpty(message);
            boolean hasThrowable = tr != null;
            StringBuilder msg = new StringBuilder();
            if (hasMessage) {
                // Formatting runs only when args are given, so a message containing % with no args
                // prints as is; with args, a bad format string throws out of the call.
                String ds = args.length > 0 ? Logger.format(message, args) : message;
                msg.append(ds);
            }

            if (hasMessage && hasThrowable) {
                msg.append("\n");
            }

            if (hasThrowable) {
                msg.append(Log.getStackTraceString(tr));
            }

            Log.println(priority, tag, msg.toString());
            return;
        }
    }

    public static void logException(String tag, String msg, Throwable tr, Object... args) {
        logInternal(Log.ERROR, tag, msg, tr, args);
    }


    public static void logVerbose(String tag, String msg, Object... args) {
        logInternal(Log.VERBOSE, tag, msg, null, args);
    }

    private static boolean isLoggable(int level) {
        return Log.isLoggable("Dorrarex", level);
    }

    public static void logDebug(String tag, String msg, Object... args) {
        logInternal(Log.DEBUG, tag, msg, null, args);
    }

    public static void logInfo(String tag, String msg, Object... args) {
        logInternal(Log.INFO, tag, msg, null, args);
    }

    public static void logWarn(String tag, String msg, Object... args) {
        logInternal(Log.WARN, tag, msg, null, args);
    }


    public static void logError(String tag, String msg, Object... args) {
        logInternal(Log.ERROR, tag, msg, null, args);
    }


}
