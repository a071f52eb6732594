/*
 * Runs a SplashAD over a host layout against a local AdServer and records the listener calls in
 * order. A filled splash shows, counts down to "0", then closes and marks itself destroyed. A tap
 * on its skip view closes it at once, and the countdown must not close it a second time. The app
 * id picks the server's answer, so one helper covers a fill, a no-fill and a failed request whose
 * report the server receives.
 */
package com.zenrimex.android.sdk.ads.self.ads.s;

import static com.zenrimex.android.sdk.ads.publish.YumiInterstitialTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zenrimex.android.sdk.ads.publish.ShadowLoadingWebView;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.ZenrimexHandler;

/** The splash ad over a host layout, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class)
public class SplashADTest {
    private AdServer server;
    /**
     * A new instance per test keeps this list empty at the start of each test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdServer.startAndPoint();
        System.setProperty(AdRequestSender.SERVER_SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The constructor starts the request, so callers only wait on the events.
     */
    private SplashAD splash(Activity activity, FrameLayout parent, String appId) {
        return new SplashAD(activity, appId, parent, 0, 0, new SplashADListener() {
            public void onSplashClick() { events.add("click"); }
            public void onSplashClose() { events.add("close"); }
            public void onSplashFailed(String failDesc) { events.add("failed " + failDesc); }
            public void onSplashShow() { events.add("show"); }
        });
    }

    @Test
    public void showsWithCountdownAndClosesWhenItEndsOrOnSkip() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        SplashAD first = splash(activity, parent, "splash-app");
        waitFor(() -> events.contains("close"));
        assertEquals("[show, close]", events.toString());
        assertEquals("0", first.countdownView.getText().toString());
        assertTrue(first.destroyed);

        events.clear();
        // The same parent is reused; events was cleared, so only this splash's calls are checked.
        SplashAD second = splash(activity, parent, "splash-app");
        waitFor(() -> events.contains("show"));
        second.skipView.performClick();
        assertEquals("[show, close]", events.toString());
        // Waits past the point the countdown would have run on and then idles the looper, so a
        // late close from the countdown would show up as a second "close".
        Thread.sleep(2500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[show, close]", events.toString());
    }

    @Test
    public void noFillFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        splash(activity, new FrameLayout(activity), "unknown-app");
        waitFor(() -> !events.isEmpty());
        assertEquals("[failed no fill]", events.toString());
    }

    @Test
    public void failedRequestIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        splash(activity, new FrameLayout(activity), "error-app");
        // The handler is looked up after the request has started; its reports list fills as the
        // server receives posts.
        ZenrimexHandler handler = server.handler(ZenrimexHandler.class);
        waitFor(() -> !handler.reports.isEmpty());
        assertEquals(9, handler.reports.get(0).getInt("type"));
    }
}
