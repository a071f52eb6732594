/*
 * Tests YumiMedia, the rewarded video, against a local AdServer, as the listener sees it. A
 * request downloads the video into external storage, and showMedia then starts
 * YumiFullScreenActivity. The test builds that activity from the started intent and moves the main
 * looper's clock to play the video. The full test checks the countdown, mute, reward, landing
 * page, close and reports of types 10, 0, 1 and 3. A video that errors after 500 ms must send no
 * report of type 1. A limited app gets a wake time about 10 minutes ahead, and showMedia and new
 * requests are held until then.
 */
package com.zenrimex.android.sdk.ads.publish;

import static com.zenrimex.android.sdk.ads.publish.YumiInterstitialTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrimex.android.sdk.ads.publish.enumbean.MediaStatus;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiMediaListener;
import com.zenrimex.android.sdk.ads.self.activity.YumiFullScreenActivity;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.utils.prefs.PrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.ZenrimexHandler;

/** The rewarded video as the mediation adapter drives it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class)
public class YumiMediaTest {
    private AdServer server;
    private ZenrimexHandler handler;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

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

    private static View lastChild(ViewGroup group) {
        return group.getChildAt(group.getChildCount() - 1);
    }

    @Test
    public void downloadsPlaysRewardsAndCloses() throws Exception {
        YumiMedia media = new YumiMedia(activity, "demo-app");
        media.setMediaEventListner(new IYumiMediaListener() {
            public void onMediaExposure() { events.add("exposure"); }
            public void onMediaClicked() { events.add("clicked"); }
            public void onMediaIncentived() { events.add("incentived"); }
            // Records whether another video is already prepared at the moment of closing.
            public void onMediaClosed() { events.add(media.isMediaPrepared() ? "closed, played video ready" : "closed"); }
        });
        media.requestYumiMedia();
        // Called before the download finishes, showMedia returns NOT_PREPARED.
        assertEquals(MediaStatus.NOT_PREPARED, media.showMedia());
        waitFor(media::isMediaPrepared);
        assertTrue(media.isMediaPrepared());

        File[] videos = new File(Environment.getExternalStorageDirectory(), ".zplay/zplayAD/media").listFiles();
        assertEquals(1, videos.length);
        // Exactly one file is downloaded, with the same length as the server's data file.
        assertEquals(server.dataFile("zenrimex/video/demo.mp4").length(), videos[0].length());
        // Robolectric's player plays any file it is told the length of.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videos[0].getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));

        assertEquals(MediaStatus.ON_SHOW, media.showMedia());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // showMedia starts the full-screen activity, and Robolectric only records the intent.
        assertEquals(YumiFullScreenActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from that intent so it gets the same extras.
        ActivityController<YumiFullScreenActivity> screen = Robolectric.buildActivity(YumiFullScreenActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> events.contains("exposure"));
        // The video layer: the countdown from the ad's 15 s, and the mute button.
        ViewGroup layers = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup controls = (ViewGroup) ((ViewGroup) layers.getChildAt(1)).getChildAt(0);
        // Controls child 1 is the countdown, which must show between 10 s and 15 s.
        assertTrue(((TextView) controls.getChildAt(1)).getText().toString().matches("1[0-5]s"));
        // Controls child 2 is the mute button; after a click the player's left volume is 0.
        controls.getChildAt(2).performClick();
        assertEquals(0f, shadowOf((android.media.MediaPlayer) YumiInterstitialTest.field(screen.get(), "mediaPlayer")).getLeftVolume(), 0f);
        // 3 s passes the 2000 ms video, so it finishes and the reward follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> events.contains("incentived"));
        assertEquals("[exposure, incentived]", events.toString());

        // The end page is left; its close button is the last view of the page layer.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        // Layer 0 of the root is the end page: child 0 is its WebView and child 1 its close
        // button.
        ViewGroup page = (ViewGroup) root.getChildAt(0);
        // A tap on the end page opens the ad's landing page in the SDK's browser dialog.
        WebView endPage = (WebView) page.getChildAt(0);
        shadowOf(endPage).getWebViewClient().shouldOverrideUrlLoading(endPage, "http://" + ZenrimexHandler.CDN_HOST + "/landing");
        assertNotNull(ShadowDialog.getLatestDialog());
        page.getChildAt(1).performClick();
        // Closing finishes the full-screen activity.
        assertTrue(screen.get().isFinishing());
        // The events and at least five reports come in on other threads, so the test waits for
        // both.
        waitFor(() -> events.contains("closed") && handler.reports.size() >= 5);
        assertEquals("[exposure, incentived, clicked, closed]", events.toString());
        List<Integer> types = new ArrayList<>();
        for (JSONObject report : handler.reports) types.add(report.optInt("type"));
        // The report types may come in any order, so the test checks only that each of 10, 0, 1
        // and 3 is present.
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(10, 0, 1, 3)));
    }

    @Test
    public void aVideoThatFailsToPlayEarnsNoReward() throws Exception {
        YumiMedia media = new YumiMedia(activity, "demo-app");
        media.requestYumiMedia();
        waitFor(media::isMediaPrepared);
        File video = new File(Environment.getExternalStorageDirectory(), ".zplay/zplayAD/media").listFiles()[0];
        // The video breaks off after half a second: no complete report, so no reward.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(2000, 0);
        // The scheduled error stops playback 500 ms into the 2000 ms video.
        info.scheduleErrorAtOffset(500, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), info);
        assertEquals(MediaStatus.ON_SHOW, media.showMedia());
        // Builds the full-screen activity from the intent that showMedia started.
        Robolectric.buildActivity(YumiFullScreenActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> handler.reports.size() >= 3);
        // Waits a little longer so that any late report of type 1 would have arrived before the
        // check.
        Thread.sleep(500);
        List<Integer> types = new ArrayList<>();
        for (JSONObject report : handler.reports) types.add(report.optInt("type"));
        assertFalse(types.toString(), types.contains(1));
    }

    @Test
    public void requestLimitPutsTheVideoToSleep() throws Exception {
        YumiMedia media = new YumiMedia(activity, "limited-app");
        media.requestYumiMedia();
        // For "limited-app" the server's answer sets the "mediawaketime" preference, which is
        // polled until it is set.
        waitFor(() -> PrefsUtil.getLong(activity, "mediawaketime") > 0);
        long wake = PrefsUtil.getLong(activity, "mediawaketime");
        // The wake time must be 590 s to 600 s ahead; the lower bound leaves room for time spent
        // waiting.
        assertTrue(wake > System.currentTimeMillis() + 590_000 && wake <= System.currentTimeMillis() + 600_000);
        // Until the wake time, showMedia returns REACH_MAX_REWARD.
        assertEquals(MediaStatus.REACH_MAX_REWARD, media.showMedia());
        media.requestYumiMedia();
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (server.log) {
            // The second request sent nothing to the server, so the log still has exactly one
            // "/adRequest" line.
            assertEquals(1, server.log.stream().filter(l -> l.endsWith("/adRequest")).count());
        }
    }
}
