/*
 * Checks the full-screen ad's countdown text and its two ways of closing: a tap on the countdown,
 * or the countdown running out. The @Before step shows the ad for slot "fullscreen" and waits for
 * "ready", so each test starts with the ad on screen. The server receives event "20" for a tap
 * close and event "21" for a timed close, and the tests check that the two do not mix.
 */
package com.zalrelor.youlansdk.views.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalrelor.youlansdk.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFullScreenTest extends ServerTestBase {
    private AdFullScreen ad;
    private final Recorder listener = new Recorder();

    @Before
    public void showAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new AdFullScreen(activity);
        activity.setContentView(ad);
        ad.start("fullscreen", listener);
        await(() -> listener.calls.contains("ready"));
    }

    @Test
    public void showsWithItsCountdownAndTappingItCloses() throws Exception {
        assertEquals(View.VISIBLE, ad.adImage.getVisibility());
        String first = ad.countdownText.getText().toString();
        // The text shows 5 seconds at first and 3 seconds after 2000 ms, so it counts down once
        // per second.
        assertEquals("广告剩余5秒", first);
        advance(2000);
        assertEquals("广告剩余3秒", ad.countdownText.getText().toString());

        ad.countdownText.performClick();
        assertTrue(listener.calls.contains("closed"));
        assertNull(ad.getParent());
        await(() -> eventReceived("20"));
    }

    @Test
    public void closesItselfWhenTheCountdownEnds() throws Exception {
        advance(5500);
        // After 5500 ms the countdown has run out; "closed" must be reported exactly once, not
        // once per tick.
        assertEquals(1, listener.calls.stream().filter("closed"::equals).count());
        assertNull(ad.getParent());
        await(() -> eventReceived("21"));
        // A timed close must not send the tap-close event as well.
        assertFalse(eventReceived("20"));
    }
}
