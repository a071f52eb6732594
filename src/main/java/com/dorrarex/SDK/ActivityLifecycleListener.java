/*
 * Follows the host's activities: a resume records the session (reporting the last one's range),
 * a pause ends it and stores the pending bury points.
 */
package com.dorrarex.SDK;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final Dorrarex dorrarex;

    ActivityLifecycleListener(Dorrarex dorrarex) {
        this.dorrarex = dorrarex;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (dorrarex.getPreferences() != null) dorrarex.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (dorrarex.getPreferences() == null) return;
        dorrarex.onSessionEnd();
        BuryPointReporter.saveBuryPoints();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
