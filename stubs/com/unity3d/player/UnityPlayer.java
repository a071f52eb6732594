/*
 * Stand-in, not the real engine: the game engine's player view, which is not rebuilt here. It is a
 * plain View that records what the activity passes on to it and writes the messages the app
 * sends to the game to the log, so a run shows what the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {
    private static final String TAG = "Unity";
    public static Activity currentActivity;
    /** Every message the app sent to the game, as "target.method(message)". */
    public static final List<String> messages = new ArrayList<String>();
    /** What the activity passed on to the player, in order. */
    public final List<String> events = new ArrayList<String>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String target, String method, String message) {
        String line = target + "." + method + "(" + message + ")";
        synchronized (messages) {
            messages.add(line);
        }
        Log.i(TAG, "UnitySendMessage " + line);
    }

    private void event(String event) {
        events.add(event);
        Log.i(TAG, event);
    }

    public void quit() {
        event("quit");
    }

    public void pause() {
        event("pause");
    }

    public void resume() {
        event("resume");
    }

    public void lowMemory() {
        event("lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        event("configurationChanged " + configuration.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        event("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent inputEvent) {
        event("injectEvent " + inputEvent);
        return true;
    }
}
