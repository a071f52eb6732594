/*
 * EventReporter forwards plain and timed events here; onException takes a throwable with a name
 * and description.
 */
package com.dorrarex.SDK;

import java.util.Map;

public interface EventListener {
    void onEvent(String type, Map args, int eventType);

    void onEventWithDuration(String type, Map args, int eventType, long duration);
    void onException(Throwable exception, String name, String description);
}
