/*
 * Drives a BannerAD in a real activity's container against a local AdServer, and checks the
 * callback order, the reports the server receives and the refresh schedule. setUp points
 * AdRequestSender at the server through a system property before any banner is built, because the
 * BannerAD constructor starts its request on its own. Each test waits on the events list, which
 * the callbacks fill, and on the server's handler, which records reports posted over HTTP. The
 * main looper is advanced by hand to fire delayed work, and the app id picks the server's answer:
 * a fill, no fill or an error.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

import static com.zenrimex.android.sdk.ads.publish.YumiInterstitialTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zenrimex.android.sdk.ads.publish.ShadowLoadingWebView;
import com.zenrimex.android.sdk.ads.self.entity.AdSize2;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.ZenrimexHandler;

/** A banner in a host container, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class)
public class BannerADTest {
    private AdServer server;
    private ZenrimexHandler handler;
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdServer.startAndPoint();
        handler = server.handler(ZenrimexHandler.class);
        System.setProperty(AdRequestSender.SERVER_SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts the ad requests the server has logged, holding the log's lock so entries added
     * meanwhile can't disturb the stream.
     */
    private long requests() {
        synchronized (server.log) {
            return server.log.stream().filter(l -> l.endsWith("/adRequest")).count();
        }
    }

    /**
     * Builds a 320x50 banner whose callbacks append short strings in call order; a failure keeps
     * its message, so a no-fill shows as "failed no fill".
     */
    private BannerAD banner(Activity activity, FrameLayout container, String appId) {
        return new BannerAD(activity, container, new AdSize2(320, 50), appId, new AdEventCallback() {
            public void onRequested(String message) { events.add("requested"); }
            public void onRequestFailed(String errorMsg) { events.add("failed " + errorMsg); }
            public void onShown(String adFrom) { events.add("shown"); }
            public void onShowFailed(String errorMsg) { events.add("showFailed"); }
            public void onClicked() { events.add("clicked"); }
        });
    }

    @Test
    public void showsClicksRefreshesAndStopsWhenPausedOrDestroyed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerAD banner = banner(activity, container, "banner-app");
        waitFor(() -> events.contains("shown"));
        assertEquals("[requested, shown]", events.toString());
        assertTrue(banner.currentWebView.getParent() != null);

        // Clicks as the page would, with null for every URL argument.
        banner.yumi_ad_click(null, null, null, null, null, 2, false, "", "", 0, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[requested, shown, clicked]", events.toString());
        // Reports arrive over HTTP, so the test waits for two and then checks that types 0 and 1
        // are both among them, in any order.
        waitFor(() -> handler.reports.size() >= 2);
        List<Integer> types = new ArrayList<>();
        for (JSONObject report : handler.reports) types.add(report.optInt("type"));
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(0, 1)));

        // The ad names a 30 s refresh; while paused it waits.
        banner.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, requests());
        banner.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The first "requested" sits at index 0, so a later index means the refresh made a new
        // request.
        waitFor(() -> events.lastIndexOf("requested") > 0);
        assertEquals(2, requests());

        banner.destory();
        assertEquals(0, container.getChildCount());
        // 61 s spans two 30 s refresh periods, yet the count stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, requests());
    }

    @Test
    public void noFillFailsTheRequest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner(activity, new FrameLayout(activity), "unknown-app");
        waitFor(() -> !events.isEmpty());
        assertEquals("[failed no fill]", events.toString());
    }

    @Test
    public void failedRequestIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner(activity, new FrameLayout(activity), "error-app");
        waitFor(() -> !handler.reports.isEmpty());
        assertEquals(9, handler.reports.get(0).getInt("type"));
    }
}
