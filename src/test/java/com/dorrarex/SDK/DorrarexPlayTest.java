package com.dorrarex.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DorrarexPlayTest extends DorrarexTestBase {
    final RecordingListener listener = new RecordingListener();

    private FullScreenADActivity startPlay(AdConfig config) {
        // A null config selects the playAD overload without an AdConfig; either way, the next
        // started activity must be FullScreenADActivity.
        if (config == null) sdk.playAD(activity);
        else sdk.playAD(activity, config);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullScreenADActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FullScreenADActivity.class, intent).setup().get();
    }

    static <T> T fragment(FullScreenADActivity ad, Class<T> type) {
        // Returns the first fragment of the given type, and fails the test if there is none.
        for (Fragment f : ad.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The player plays the video to its end. */
    static void playToEnd(FullScreenADActivity ad) {
        FullScreenVideoFragment video = fragment(ad, FullScreenVideoFragment.class);
        // The shadow player prepares only a data source it has media info for; here "video" is
        // 30000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource("video");
            player.prepare();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // onPrepared and onCompletion are called on the fragment directly. The 300 ms idle between
        // them runs what the fragment posts during playback, and the final idle runs what
        // completion posts.
        video.onPrepared(player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        video.onCompletion(player);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a link of the end card page. */
    static void tap(FullScreenADActivity ad, String link) {
        WebView page = fragment(ad, ADFragment.class).webView;
        // A tapped link arrives as shouldOverrideUrlLoading on the ADFragment's web view, and 300
        // ms of looper time lets its handling run.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private boolean tracked(String path) {
        return hits(path) > 0;
    }

    private int hits(String path) {
        int n = 0;
        synchronized (server.log) {
            // A prefix match, so a tracking URL with a query still counts toward its path.
            for (String line : server.log) if (line.startsWith("track.dorrarex.test " + path)) n++;
        }
        return n;
    }

    @Test
    public void preloadedAdIsPlayableAndListenersHearIt() throws Exception {
        sdk.addEventListeners(listener);
        launchAndPreload();
        await("playability", () -> listener.heard.contains("Playable:true"));
        assertTrue(sdk.isAdPlayable());
    }

    @Test
    public void playAdShowsVideoThenEndCardWhoseLinksActAndEventsAreReported() throws Exception {
        sdk.setWXAPIObject(new Object());
        sdk.addEventListeners(listener);
        launchAndPreload();
        FullScreenADActivity ad = startPlay(null);
        // WillShow is heard as soon as the activity is set up, before any playback.
        assertTrue(listener.heard.contains("WillShow"));

        playToEnd(ad);
        await("did show", () -> listener.heard.contains("DidShow"));
        await("checkpoint tracking", () -> tracked("/complete"));

        // The download link brings the Action callback and the endcard tracker. The share link
        // carries its JSON after "?", and its title reaches sdk.wxShareManager.lastShare.
        tap(ad, "centrixlinkad://download");
        await("action", () -> listener.heard.contains("Action"));
        await("end card tracking", () -> tracked("/endcard"));

        tap(ad, "centrixlinkad://share?{\"title\":\"demo\",\"url\":\"http://www.dorrarex.test/p?c=5101\",\"thumbImage\":\"\"}");
        await("share", () -> sdk.wxShareManager.lastShare != null);
        assertEquals("demo", sdk.wxShareManager.lastShare.get("title"));

        tap(ad, "centrixlinkad://close");
        await("close", () -> listener.heard.contains("Close"));
        assertTrue(ad.isFinishing());

        // The report request lists the events as JSON under request.events, including eventType
        // 100; once the report is sent, no stored events remain.
        await("report", () -> !stand.received("report").isEmpty());
        JSONArray events = stand.received("report").get(0).getJSONObject("request").getJSONArray("events");
        assertTrue(events.toString(), events.toString().contains("\"eventType\":100"));
        await("stored events cleared", () -> storedEvents() == 0);
    }

    @Test
    public void playAdWithConfigUsesItsOrientation() throws Exception {
        launchAndPreload();
        AdConfig config = new AdConfig();
        config.setDorrarexOrientations("landscape");
        FullScreenADActivity ad = startPlay(config);
        // The orientation "landscape" maps to SENSOR_LANDSCAPE.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ad.getRequestedOrientation());
    }

    @Test
    public void playAdWithNothingPreloadedReportsShowFail() throws Exception {
        sdk.addEventListeners(listener);
        launch();
        // With nothing preloaded, playAD fails at once: ShowFail is the last callback, its error
        // code is ERROR_NO_VIDEO_CACHE, and nothing is playing.
        sdk.playAD(activity);
        assertEquals("ShowFail", listener.heard.get(listener.heard.size() - 1));
        assertEquals(ErrorCode.ERROR_NO_VIDEO_CACHE.getCode(), ((AD_PlayError) listener.lastFail.get("error")).getErrorCode());
        assertFalse(sdk.isPlaying());
    }

    @Test
    public void refusedReportStaysStoredAndIsSentAtNextConfigCheck() throws Exception {
        // While report requests are refused, the events stay stored, and 300 ms later the server
        // still has received no report.
        stand.refused.add("report");
        launchAndPreload();
        FullScreenADActivity ad = startPlay(null);
        playToEnd(ad);
        tap(ad, "centrixlinkad://close");
        await("refused report stored", () -> storedEvents() > 0 && sdk.getAdItemManager().getCampaign() != null);
        Thread.sleep(300);
        assertTrue(stand.received("report").isEmpty());

        stand.refused.clear();
        // A new start sends the stored events now that refusals are cleared.
        sdk.startWithAppID(activity, APP_ID, APP_KEY);
        await("resent report", () -> !stand.received("report").isEmpty());
        // Each stored event is sent once, though the refused report had already listed it.
        JSONArray events = stand.received("report").get(0).getJSONObject("request").getJSONArray("events");
        // Comparing the list length with the number of distinct entries shows that no event is
        // listed twice.
        Set<String> distinct = new HashSet<>();
        for (int i = 0; i < events.length(); i++) distinct.add(events.get(i).toString());
        assertEquals(events.toString(), events.length(), distinct.size());
        await("stored events cleared", () -> storedEvents() == 0);
    }

    @Test
    public void failedTrackingUrlIsStoredAndSentWithTheNextAdList() throws Exception {
        // A refused tracking request still reaches the log once and is stored; the next start
        // sends it again and removes the stored item.
        stand.refused.add("track.dorrarex.test");
        launchAndPreload();
        playToEnd(startPlay(null));
        await("failed tracking stored", () -> storedTracking() == 1);
        assertEquals(1, hits("/complete"));

        stand.refused.clear();
        sdk.startWithAppID(activity, APP_ID, APP_KEY);
        await("tracking resent", () -> hits("/complete") == 2);
        await("stored tracking removed", () -> storedTracking() == 0);
    }

    private int storedTracking() {
        final int[] count = {-1};
        // Counts the same way as storedEvents: -1 if the callback has not run yet, -2 on error.
        DataManager.getInstance(RuntimeEnvironment.getApplication()).findAll(com.dorrarex.SDK.orm.SaveDefaultTrackDataItem.class, new DataCallback() {
            public void onSuccess(Object o) { count[0] = ((List) o).size(); }
            public void onError(Error e) { count[0] = -2; }
        }, true);
        return count[0];
    }

    private int storedEvents() {
        final int[] count = {-1};
        DataManager.getInstance(RuntimeEnvironment.getApplication()).findAll(VideoAdEvent.class, new DataCallback() {
            public void onSuccess(Object o) { count[0] = ((List) o).size(); }
            public void onError(Error e) { count[0] = -2; }
        }, true);
        return count[0];
    }
}
