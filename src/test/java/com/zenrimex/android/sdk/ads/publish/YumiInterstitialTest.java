/*
 * Tests YumiInterstitial as its listener sees it, against a local AdServer that logs requests and
 * collects report JSON objects. A full cycle requests, shows, clicks from the page and closes.
 * After closing the interstitial prepares again on its own, giving two ad requests. The reports
 * sent along the way must include types 10, 0 and 1. The other tests check the no-fill callback
 * and the report of type 9 that a failing request sends. The waitFor and field helpers here are
 * also used by the other test classes of this SDK.
 */
package com.zenrimex.android.sdk.ads.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiInterstititalListener;
import com.zenrimex.android.sdk.ads.self.ads.interstitial.IntersititialAD;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AdServer;
import standin.ZenrimexHandler;

/** The interstitial as the mediation adapter drives it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class)
public class YumiInterstitialTest {
    private AdServer server;
    private ZenrimexHandler handler;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    /**
     * Polls up to 300 times, 20 ms apart, for about 6 s in all, running main-looper work before
     * each sleep. It does not fail on timeout, so callers assert afterward. A final idle runs work
     * posted by the call that made the condition true.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a private field by reflection; getDeclaredField looks only at the owner's own class,
     * not its superclasses.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Before
    public void setUp() throws Exception {
        server = AdServer.startAndPoint();
        handler = server.handler(ZenrimexHandler.class);
        System.setProperty(AdRequestSender.SERVER_SETTING, server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private YumiInterstitial interstitial(String appId) {
        // The third constructor argument is passed as true.
        YumiInterstitial ad = new YumiInterstitial(activity, appId, true);
        ad.setInterstitialEventListener(new IYumiInterstititalListener() {
            public void onInterstitialPrepared() { events.add("prepared"); }
            public void onInterstitialPreparedFailed(LayerErrorCode code) { events.add("failed " + code); }
            public void onInterstitialClicked() { events.add("clicked"); }
            public void onInterstitialExposure() { events.add("exposure"); }
            public void onInterstitialClosed() { events.add("closed"); }
        });
        return ad;
    }

    /**
     * Counts logged request lines ending in "/adRequest" while holding the log's lock.
     */
    private long requests() {
        synchronized (server.log) {
            return server.log.stream().filter(l -> l.endsWith("/adRequest")).count();
        }
    }

    @Test
    public void preparesShowsClicksClosesAndPreparesAgain() throws Exception {
        YumiInterstitial ad = interstitial("demo-app");
        ad.requestYumiInterstitial();
        waitFor(() -> events.contains("prepared"));
        assertEquals("[prepared]", events.toString());

        // The show is posted to the main looper, so it is idled before checking the dialog.
        ad.showInterstitial(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the interstitial is shown, onBackPressed returns true.
        assertTrue(ad.onBackPressed());

        // The ad's page reports a click that also closes it.
        IntersititialAD inner = (IntersititialAD) field(ad, "interstitial");
        // The click URL holds the placeholder YUMI_ADSERVICE_CLICK_UP_X; the remaining arguments
        // are passed as they stand.
        inner.yumi_ad_click(new String[] {"http://cdn.zenrimex.test/track/js-click?x=YUMI_ADSERVICE_CLICK_UP_X"},
                null, null, null, null, 2, true, "", "", 0, "");
        waitFor(() -> events.size() == 5);
        // After "closed" a second "prepared" follows with no new call from the test, so the
        // interstitial reloads itself after closing.
        assertEquals("[prepared, exposure, clicked, closed, prepared]", events.toString());
        // Reports: show chance (10), show (0) and click (1).
        waitFor(() -> handler.reports.size() >= 3);
        List<Integer> types = new ArrayList<>();
        for (org.json.JSONObject report : handler.reports) types.add(report.optInt("type"));
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(10, 0, 1)));
        // That reload is the second ad request: one for the first load and one after closing.
        assertEquals(2, requests());
    }

    @Test
    public void noFillReachesPreparedFailed() throws Exception {
        interstitial("unknown-app").requestYumiInterstitial();
        waitFor(() -> !events.isEmpty());
        // An app the server has no ad for must end in ERROR_NO_FILL.
        assertEquals("[failed ERROR_NO_FILL]", events.toString());
    }

    @Test
    public void failedRequestIsReported() throws Exception {
        interstitial("error-app").requestYumiInterstitial();
        waitFor(() -> !handler.reports.isEmpty());
        // For "error-app" the first report the server receives has type 9.
        assertEquals(9, handler.reports.get(0).getInt("type"));
    }
}
