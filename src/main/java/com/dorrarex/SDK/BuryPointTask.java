/*
 * Runnable that adds one event through addEvent while holding the BuryPointReporter class lock, so
 * appends from pool threads run one at a time.
 */
package com.dorrarex.SDK;

import java.util.Map;

class BuryPointTask implements Runnable {
    final BuryPointReporter reporter;
    final Map map;
    final int eventType;

    BuryPointTask(BuryPointReporter buryPointReporter, Map map, int eventType) {
        this.reporter = buryPointReporter;
        this.map = map;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        synchronized (BuryPointReporter.class) {
            reporter.addEvent(map, eventType);
        }
    }
}
