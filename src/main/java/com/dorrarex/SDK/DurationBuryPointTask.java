/*
 * Runnable that records one timed event through addDurationEvent on a pool thread. It takes the
 * same BuryPointReporter class lock as BuryPointTask, so the two kinds of append never run at
 * once.
 */
package com.dorrarex.SDK;

import java.util.Map;

class DurationBuryPointTask implements Runnable{
    final BuryPointReporter reporter;
    final Map map;
    final int eventType;
    final long duration;



    DurationBuryPointTask(BuryPointReporter buryPointReporter, Map map, int eventType, long duration){
        this.reporter = buryPointReporter;
        this.map= map;
        this.eventType= eventType;
        this.duration= duration;
    }

    @Override
    public void run(){
        synchronized (BuryPointReporter.class){
            reporter.addDurationEvent(map,eventType,duration);
        }
    }
}
