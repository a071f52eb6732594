/*
 * Checks that UnityPlayerActivity registers the billing receiver as exported and hands lifecycle,
 * input, focus and memory events to its UnityPlayer. The player records each event it gets, and
 * the test compares that record, in order, after a full setup and teardown.
 */
package com.garvario.walking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garvario.walking.util.IabBroadcastReceiver;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    @Test
    public void startPassesLifecycleInputFocusAndMemoryToThePlayer() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Android 14 refuses, for a target of 34, a receiver of another app's broadcast without an export flag.
        assertTrue(shadowOf(controller.get().getApplication()).getRegisteredReceivers().stream().anyMatch(r ->
                r.intentFilter.hasAction(IabBroadcastReceiver.ACTION) && (r.flags & Context.RECEIVER_EXPORTED) != 0));
        UnityPlayerActivity activity = controller.get();
        UnityPlayer player = activity.mUnityPlayer;
        assertTrue(player.hasFocus());
        assertEquals(activity, UnityPlayer.currentActivity);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.windowFocusChanged(true);
        activity.onTrimMemory(15);
        activity.onTrimMemory(5);
        controller.pause().stop().destroy();

        // The key event and the touch event each become an injectEvent, collapsed here to one
        // word. Only one lowMemory is expected from the two trim levels, 15 and 5. Stopping adds
        // nothing, and destroy ends with quit.
        assertEquals(Arrays.asList("resume", "injectEvent", "injectEvent", "windowFocusChanged true", "lowMemory",
                "pause", "quit"), player.events.stream().map(e -> e.startsWith("injectEvent") ? "injectEvent" : e)
                .collect(java.util.stream.Collectors.toList()));
    }
}
