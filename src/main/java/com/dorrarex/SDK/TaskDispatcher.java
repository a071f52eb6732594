/*
 * Started once on the SDK's first start: sends again the tracking URLs an earlier run stored
 * after they failed.
 */
package com.dorrarex.SDK;

final class TaskDispatcher {
    private static final TaskDispatcher instance = new TaskDispatcher();

    private TaskDispatcher() {
    }

    static TaskDispatcher getInstance() {
        return instance;
    }

    void start() {
        Dorrarex.sharedInstance().queryDefaultTrackData();
    }
}
