/*
 * Exercises ReportRequest's two entry points against a local AdServer whose handler records
 * tracker hits by path and posted reports as JSON. startEventReport takes an Intent with "urls",
 * an "entity" or both. Tracker URLs get their placeholders filled from the entity's click area, or
 * -999 when there is none, and an entity alone is posted only for some ad types. startOpenPkg
 * takes a package name, posts the install report for its saved download, hits the activation
 * trackers and removes both the row and the APK.
 */
package com.zenrimex.android.sdk.ads.self.module.report;

import static com.zenrimex.android.sdk.ads.publish.YumiInterstitialTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.zenrimex.android.sdk.ads.self.ads.interstitial.AdStateListener;
import com.zenrimex.android.sdk.ads.self.ads.interstitial.IntersititialAD;
import com.zenrimex.android.sdk.ads.self.entity.AdReport;
import com.zenrimex.android.sdk.ads.self.entity.DownloadEntity;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.utils.database.DownloadDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdServer;
import standin.ZenrimexHandler;

/** Event reports: trackers with their placeholders filled, and the install report of a download. */
@RunWith(RobolectricTestRunner.class)
public class ReportRequestTest {
    private AdServer server;
    private ZenrimexHandler handler;
    private final Context context = RuntimeEnvironment.getApplication();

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
     * Builds a report with fixed ids ("ad-1", "req-1") in which only the event type, click area
     * and ad type vary; the area map supplies the values that replace tracker placeholders.
     */
    private static AdReport report(int eventType, Map<String, String> area, int adType) {
        return new AdReport("demo-app", "slot", "req-1", "ad-1", eventType, 1, 9999, 1, "req-1", "", "", "", "",
                area, 0L, 0L, 0, 0, adType);
    }

    @Test
    public void trackersGetTheClickAreaOrMinus999() throws Exception {
        Map<String, String> area = new HashMap<>();
        area.put("downX", "1.0");
        area.put("downY", "2.0");
        area.put("clickX", "3.0");
        area.put("clickY", "4.0");
        area.put("showAreaWidth", "300");
        area.put("showAreaHeight", "250");
        // Each placeholder maps to one area key: CLICK_DOWN_X/Y to downX/downY, CLICK_UP_X/Y to
        // clickX/clickY, SHOW_AREA_WIDTH/HEIGHT to the show area sizes, so this URL becomes
        // d=1.0,2.0&u=3.0,4.0&s=300,250.
        String url = "http://" + ZenrimexHandler.CDN_HOST + "/track/t?d=YUMI_ADSERVICE_CLICK_DOWN_X,YUMI_ADSERVICE_CLICK_DOWN_Y"
                + "&u=YUMI_ADSERVICE_CLICK_UP_X,YUMI_ADSERVICE_CLICK_UP_Y&s=YUMI_ADSERVICE_SHOW_AREA_WIDTH,YUMI_ADSERVICE_SHOW_AREA_HEIGHT";
        ReportRequest.startEventReport(context, new Intent().putExtra("urls", new String[] {url})
                .putExtra("entity", report(1, area, 0)));
        // The same URL without an entity, so every placeholder becomes -999.
        ReportRequest.startEventReport(context, new Intent().putExtra("urls", new String[] {url}));
        waitFor(() -> handler.trackerHits.size() == 2);
        assertTrue(handler.trackerHits.toString(), handler.trackerHits.contains("/track/t?d=1.0,2.0&u=3.0,4.0&s=300,250"));
        assertTrue(handler.trackerHits.toString(), handler.trackerHits.contains("/track/t?d=-999,-999&u=-999,-999&s=-999,-999"));
        // No report is posted here, even though the first intent carried an entity.
        assertTrue(handler.reports.isEmpty());
    }

    @Test
    public void entityAloneIsPostedByAdType() throws Exception {
        ReportRequest.startEventReport(context, new Intent().putExtra("entity", report(0, null, 3)));
        ReportRequest.startEventReport(context, new Intent().putExtra("entity", report(4, null, 2)));
        // Of the two entities, only the one with ad type 3 is posted; waiting 300 ms more gives
        // the other time to arrive before the count is checked.
        waitFor(() -> handler.reports.size() == 1);
        Thread.sleep(300);
        assertEquals(1, handler.reports.size());
        JSONObject posted = handler.reports.get(0);
        assertEquals("ad-1", posted.getString("adId"));
        // The posted type is that entity's event type, 0, and initBackData is "req-1".
        assertEquals(0, posted.getInt("type"));
        assertEquals("req-1", posted.getString("initBackData"));
    }

    @Test
    public void installedDownloadIsReportedAndItsRowAndFileRemoved() throws Exception {
        // The downloaded APK is a real temp file, so its deletion can be checked.
        File apk = File.createTempFile("game", ".apk");
        DownloadEntity row = new DownloadEntity();
        row.setAppKey("demo-app");
        row.setUuid("slot");
        row.setOrderId("");
        row.setDownloadId("d1");
        row.setAdId("ad-9");
        row.setRequestId("req-9");
        row.setRequestBackData("back");
        row.setResUrl("http://" + ZenrimexHandler.CDN_HOST + "/game.apk");
        row.setPath(apk.getPath());
        row.setStatus(1);
        row.setChangeUrl("");
        // The activation trackers are stored as a JSON array string; its one URL is the tracker
        // expected to be hit on install.
        row.setAdActivateTrackerUrl("[\"http://" + ZenrimexHandler.CDN_HOST + "/track/activated\"]");
        row.setDownloadedTrackerUrl("");
        row.setAdMode(3);
        row.setPackageName("com.example.game");
        DownloadDao dao = DownloadDao.getInstance(context);
        dao.insert(row);

        // Only the package name goes in; the row is found by it, as the later query on
        // "packagename" shows.
        ReportRequest.startOpenPkg(context, new Intent().putExtra("pkg", "com.example.game"));
        // The type 5 report and the tracker hit both arrive over HTTP, so the test waits for both
        // before checking.
        waitFor(() -> handler.reports.size() == 1 && handler.trackerHits.size() == 1);
        assertEquals(5, handler.reports.get(0).getInt("type"));
        assertEquals("ad-9", handler.reports.get(0).getString("adId"));
        assertEquals("[/track/activated]", handler.trackerHits.toString());
        assertFalse(apk.exists());
        assertNull(dao.query("packagename", "com.example.game"));

        // A scripted click of an interstitial downloads the app; once it is installed, the click's
        // activation tracker is hit.
        List<String> states = new ArrayList<>();
        IntersititialAD ad = new IntersititialAD(Robolectric.buildActivity(Activity.class).setup().get(), "demo-app",
                new AdStateListener() {
                    public void onRequested(String data) { states.add("requested"); }
                    public void onRequestFailed(String message) { }
                    public void onPrepared(String data) { }
                    public void onShown(String data) { }
                    public void onShowFailed(String message) { }
                    public void onClicked() { }
                    public void onClosed() { }
                });
        // The click needs a prepared ad, so the test waits for the requested state before
        // scripting it.
        ad.prepareIntersititial();
        waitFor(() -> !states.isEmpty());
        // The fifth argument carries the activation tracker, and the APK URL, package name and app
        // name follow it.
        ad.yumi_ad_click(null, null, null, null, new String[] {"http://" + ZenrimexHandler.CDN_HOST + "/track/js-activated"},
                1, false, "http://" + ZenrimexHandler.CDN_HOST + "/game.apk", "com.example.game", 1, "Game");
        ReportRequest.startOpenPkg(context, new Intent().putExtra("pkg", "com.example.game"));
        // trackerHits still holds "/track/activated" from the first part, so only containment is
        // checked.
        waitFor(() -> handler.trackerHits.contains("/track/js-activated"));
        assertTrue(handler.trackerHits.toString(), handler.trackerHits.contains("/track/js-activated"));
    }
}
