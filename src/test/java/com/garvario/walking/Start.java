package com.garvario.walking;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.AdServer;

/**
 * The program's start, not a test: launches UnityPlayerActivity under Robolectric as Android's
 * launcher would (create, start, resume, then pause, stop, destroy), with the stand-in ad server,
 * and prints the app's log and what the game engine's stand-in receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AdServer server = AdServer.startAndPoint();
        try {
            ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
            controller.create().start().resume().visible().windowFocusChanged(true);
            ShadowLooper.idleMainLooper();
            controller.pause().stop().destroy();
            System.out.println("== the game engine's stand-in received: " + controller.get().mUnityPlayer.events);
            System.out.println("== messages to the game: " + UnityPlayer.messages);
            System.out.println("== stand-in ad server served: " + server.log);
        } finally {
            server.stop();
        }
    }
}
