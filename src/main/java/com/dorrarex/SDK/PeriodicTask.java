/*
 * Timer task that asks Dorrarex to check first launch on each run when the network is
 * available. It reschedules itself when the configured check interval changes.
 */
package com.dorrarex.SDK;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTask extends TimerTask {
    private WeakReference<Dorrarex> dorrarexRef;
    private long intervalSeconds;
    private Timer timer;

    public PeriodicTask(Dorrarex dorrarex, long j) {
        if (dorrarex != null) {
            this.dorrarexRef = new WeakReference<>(dorrarex);
        }
        this.intervalSeconds = j;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkAvailable(this.dorrarexRef.get().getAppContext())) {
            this.dorrarexRef.get().checkFirstLaunch();
        }
        // A changed interval cancels this task and schedules a replacement on a new Timer. If the
        // interval changes from 60 to 300, the new task first runs after 300000 ms and then every
        // 300000 ms.
        if (this.intervalSeconds != ConfigManager.getInstance().getCheckInterval()) {
            cancel();
            if (this.timer != null) {
                this.timer.cancel();
            }
            schedule(this.dorrarexRef.get(), ConfigManager.getInstance().getCheckInterval());
        }
    }

    /** Runs a new task on a Timer of its own, first after intervalSeconds and then as often. */
    static void schedule(Dorrarex dorrarex, long intervalSeconds) {
        PeriodicTask task = new PeriodicTask(dorrarex, intervalSeconds);
        task.timer = new Timer();
        task.timer.schedule(task, intervalSeconds * 1000, intervalSeconds * 1000);
    }
}
