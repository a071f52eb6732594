/*
 * Tests native ads against a local AdServer whose ZenrimexHandler records the report JSON objects
 * and round reports it gets. Before each test the request sender is pointed at the server, and the
 * event service's binder is registered for bindService. NativeControl goes through the config and
 * the provider waterfall. The tests check the prepared count, polled content and the show and
 * click reports. They also check that a click opens the partner app once it is installed, and what
 * happens for an unknown slot and a failing one. A separate test shows that destroying one
 * NativeAd does not stop another from loading.
 */
package com.zenrimex.android.sdk.ads.nativeads;

import static com.zenrimex.android.sdk.ads.publish.YumiInterstitialTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenrimex.android.sdk.ads.publish.NativeContent;
import com.zenrimex.android.sdk.ads.publish.ShadowLoadingWebView;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiNativeListener;
import com.zenrimex.android.sdk.ads.self.ads.nativead.AdListener;
import com.zenrimex.android.sdk.ads.self.ads.nativead.NativeAd;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.service.YumiAdsEventService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.ZenrimexHandler;

/** Native ads through the config, the provider waterfall and the SDK's own adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class)
public class NativeControlTest {
    private AdServer server;
    private ZenrimexHandler handler;
    /**
     * Listener callbacks written as strings, e.g. "prepared 2" or "failed <code>"; the tests
     * compare the list's toString().
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdServer.startAndPoint();
        handler = server.handler(ZenrimexHandler.class);
        // The sender reads its server address from this system property, so it has to be set
        // before any request.
        System.setProperty(AdRequestSender.SERVER_SETTING, server.baseUrl());
        // Android binds the declared service; under Robolectric its binder is handed over here.
        YumiAdsEventService service = Robolectric.setupService(YumiAdsEventService.class);
        // Without this, bindService under Robolectric would not hand the SDK the event service's
        // binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), YumiAdsEventService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a NativeControl that records prepared counts and failure codes into events; the
     * channel id is passed with surrounding spaces as it stands.
     */
    private NativeControl control(Activity activity, String yumiId) {
        NativeControl control = new NativeControl(activity, yumiId);
        control.setNativeListener(new IYumiNativeListener() {
            public void onLayerPrepared(int count) { events.add("prepared " + count); }
            public void onLayerFailed(LayerErrorCode code) { events.add("failed " + code); }
        });
        control.setChannelId(" store ");
        control.setVersionName("1.0");
        return control;
    }

    @Test
    public void loadsThroughTheWaterfallAndReportsShowAndClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeControl control = control(activity, "native-app");
        control.requestNativeAd();
        waitFor(() -> !events.isEmpty());
        // The first provider's adapter does not exist; the second fills both places.
        assertEquals("[prepared 2]", events.toString());
        // The waterfall tries more than one provider, so at least two round reports reach the
        // server.
        assertTrue(handler.roundReports.size() >= 2);

        NativeContent first = control.pollContent();
        NativeContent second = control.pollContent();
        // Two contents were prepared, so a third poll returns null.
        assertNull(control.pollContent());
        FrameLayout container = new FrameLayout(activity);
        container.addView(first.getView());
        // The view must sit in a container before the show is reported for that container.
        first.reportShow(container);
        WebView page = (WebView) first.getView();
        // The page's link is followed: a click.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://" + ZenrimexHandler.CDN_HOST + "/landing");
        waitFor(() -> handler.reports.size() >= 2);
        List<Integer> types = new ArrayList<>();
        for (JSONObject report : handler.reports) types.add(report.optInt("type"));
        // Report types are collected from the JSON, and both type 0 and type 1 must be among them
        // in any order.
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(0, 1)));
        // Once the deep link's app is installed, a click opens that app.
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.example.partner";
        ComponentName main = new ComponentName(partner.packageName, partner.packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).installPackage(partner);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        // A package, a main activity and a launcher filter together let the package manager
        // resolve a launch intent for the partner package.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // Clears the started activities from the first click, so the next one read comes from the
        // second click.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://" + ZenrimexHandler.CDN_HOST + "/landing");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        first.release(container);
        // release removes the content's view from the container it was shown in.
        assertEquals(0, container.getChildCount());
        second.release(container);
        control.release();
    }

    @Test
    public void aDestroyedNativeAdLeavesAnotherOneLoading() throws Exception {
        NativeAd[] ads = new NativeAd[2];
        for (int i = 0; i < 2; i++) {
            // Each NativeAd gets its own activity, and both record into the same events list.
            ads[i] = new NativeAd(Robolectric.buildActivity(Activity.class).setup().get(), "native-app", "", new AdListener() {
                public void onReady() { }
                public void onAdLoaded(AdResponse ad) { events.add("loaded"); }
                public void onAdFailed(String errorCode) { events.add("failed " + errorCode); }
            });
        }
        ads[0].destroy();
        ads[1].requestAd(1);
        waitFor(() -> !events.isEmpty());
        // Only the second ad requested, and it still loads after the first was destroyed.
        assertEquals("[loaded]", events.toString());
    }

    @Test
    public void unknownSlotGetsNoConfigAndNoCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        control(activity, "unknown-app").requestNativeAd();
        waitFor(() -> { synchronized (server.log) { return server.log.contains("127.0.0.1 /"); } });
        // The sleep and the idle give any late callback time to arrive, so the empty-list check is
        // not made too early.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[]", events.toString());
        assertTrue(handler.roundReports.isEmpty());
    }

    @Test
    public void failedRequestIsReported() throws Exception {
        control(Robolectric.buildActivity(Activity.class).setup().get(), "error-app").requestNativeAd();
        waitFor(() -> !handler.reports.isEmpty());
        // For "error-app" the first report the server receives has type 9.
        assertEquals(9, handler.reports.get(0).getInt("type"));
    }
}
