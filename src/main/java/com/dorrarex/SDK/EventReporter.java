/*
 * Process-wide relay for analytics events: report logs the arguments at debug level and forwards
 * them to one listener. listener is static, so setListener on the singleton sets it for the static
 * report methods too; with no listener set, events are only logged.
 */
package com.dorrarex.SDK;

import java.util.Map;

// 单例

public class EventReporter {
    private static EventReporter instance;
    private static EventListener listener;
    private EventReporter() {
    }
    public static EventReporter getInstance() {
        if (instance == null) { // Single Checked
            synchronized (SingletonLock.class) {
                if (instance == null) { // Double Checked
                    instance = new EventReporter();
                }
            }
        }

        return instance;
    }

    public static void report(String type, Map args, int eventType) {
        // A null args map skips the log line but is still passed on to the listener.
        if (args != null) {
            Logger.logDebug(type, args.toString());
        }
        if (listener != null) {
            listener.onEvent(type, args, eventType);
        }
    }

    public static void report(String type, Map args, int eventType, long duration) {
        if (args != null) {
            Logger.logDebug(type, args.toString());
        }
        if (listener != null) {
            listener.onEventWithDuration(type, args, eventType, duration);
        }
    }

    public EventReporter setListener(EventListener listener) {
        this.listener = listener;
        return this;
    }

}
