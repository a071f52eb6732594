/*
 * One splash showing: the activity and container it covers, its countdown, the caller's listener
 * and the ids its reports carry (a session id per showing, the placement, slot and source tag).
 * show gets it ready; display puts the cached image up through SplashView; setVisible(false)
 * takes it down when the caller leaves.
 */
package com.dorrarex.SDK;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class SplashAdController {
    private Activity activity;
    private ViewGroup container;
    private Integer countDown;
    SplashADEventListener listener;
    private boolean showing;
    private final String sessionId = Utils.generateSessionId();

    void show(Activity activity, ViewGroup container, Integer countDown, SplashADEventListener listener) {
        this.activity = activity;
        this.container = container;
        this.countDown = countDown != null && countDown > 0 ? countDown : null;
        this.listener = listener;
        this.showing = activity != null && !activity.isFinishing();
    }

    boolean isReady() {
        return activity != null && listener != null;
    }

    boolean isShowing() {
        return showing;
    }

    void display(SplashAd splashAd, AdPlayListener callback) {
        SplashView.show(activity, container, countDown, splashAd.getActionUrl(), null, callback);
    }

    /** Hiding takes the splash off the screen; it is not shown again. */
    void setVisible(boolean visible) {
        if (!visible && activity != null) {
            showing = false;
            View content = container != null ? container : activity.findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) content;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    if (group.getChildAt(i) instanceof SplashView) ((SplashView) group.getChildAt(i)).dismiss(true);
                }
            }
        }
    }

    String getSessionId() { return sessionId; }

    String getPlacementId() { return activity == null ? "" : activity.getClass().getSimpleName(); }

    long getSlotId() { return 0; }

    String getSourceTag() { return "splash"; }

    long getSlotIndex() { return 0; }
}
