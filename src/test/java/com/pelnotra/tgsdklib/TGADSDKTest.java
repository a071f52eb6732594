/*
 * Drives the TGADSDK flow end to end under Robolectric against an AdServer started fresh for each
 * test: initialize, preload, media download, show, click-through and close. Every listener call
 * lands in one shared event list through a dynamic proxy. waitFor pumps the main looper until a
 * matching event appears, because the SDK's answers are delivered there. setUp clears the SDK
 * singletons and points AdRequester at the server through a system property before each test.
 * tearDown removes that property and stops the server, so no test sees another's state.
 */
package com.pelnotra.tgsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnotra.tgsdklib.download.AdDownloader;
import com.pelnotra.tgsdklib.request.AdRequester;
import com.pelnotra.tgsdklib.utils.EnvironmentChecker;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class TGADSDKTest {
    /**
     * The ad-request path. adRequests counts only log lines ending with it, so media and page
     * fetches are not counted.
     */
    private static final String AD_PATH = "/adx/adsense/video";
    private AdServer server;
    private Activity activity;
    /**
     * Copy-on-write, so the loop in waitFor walks a snapshot and an event added during that loop
     * cannot break the iteration.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Every TGADSDKListener method gets the same handler. It records the method name and, when
     * there are arguments, a colon and the first one, e.g. adIsLoading:100.0 or dataError:No ad
     * for this app. Returning null only suits void or reference return types.
     */
    private final TGADSDKListener listener = (TGADSDKListener) Proxy.newProxyInstance(
            TGADSDKListener.class.getClassLoader(), new Class<?>[]{TGADSDKListener.class},
            (proxy, method, args) -> {
                events.add(method.getName() + (args == null ? "" : ":" + args[0]));
                return null;
            });

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty SDK: the three static instance fields are nulled and the
        // downloader's creativeIndex goes back to zero.
        server = AdServer.startAndPoint();
        // Sends the SDK's ad requests to this test's server instead of the default site.
        System.setProperty(AdRequester.BASE_PROPERTY, server.baseUrl());
        TGADSDK.instance = null;
        clearInstance(TGADConfig.class);
        clearInstance(EnvironmentChecker.class);
        AdDownloader.creativeIndex = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(AdRequester.BASE_PROPERTY);
        server.stop();
    }

    /**
     * Looks the field up by its exact name, so renaming instance in either class makes every test
     * fail during setup. setAccessible lets the write pass the private modifier.
     */
    private static void clearInstance(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until an event starting with the prefix arrives. */
    private void waitFor(String prefix) throws InterruptedException {
        // Up to 1000 rounds of idling plus a 10 ms sleep. A missing event fails after roughly ten
        // seconds, and the message lists the events seen so far.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                if (e.startsWith(prefix)) return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + prefix + " in " + events);
    }

    private long adRequests() {
        return server.log.stream().filter(l -> l.endsWith(AD_PATH)).count();
    }

    /**
     * Shared opening step: uses the four-argument initialize, starts a preload and returns at
     * preloadSuccess. Later events such as adDidLoad still need their own wait.
     */
    private void preload(String appId) throws InterruptedException {
        TGADSDK.initialize(activity, appId, "tg1", listener);
        TGADSDK.sharedInstance().preloadVideoAD();
        waitFor("preloadSuccess");
    }

    @Test
    public void initializeWithDefaultSiteReachesStandInThroughSetting() throws Exception {
        preload("demo");
        // Even though requests go to the server named in the property, bestSite keeps the default
        // site's address plus AD_PATH, and exactly one ad request is logged.
        assertEquals("https://adxapi.adnetwork.example" + AD_PATH, TGADConfig.sharedInstance().bestSite);
        assertEquals(1, adRequests());
        assertFalse(events.toString(), events.toString().contains("dataError"));
    }

    @Test
    public void initializeWithSiteReportsEnvironmentError() throws Exception {
        // With the property cleared, only the explicit site argument routes the request to the
        // server. Removing TGWebActivity from the package manager makes the environment check
        // fail, and that dataError comes first, before preloadSuccess.
        System.clearProperty(AdRequester.BASE_PROPERTY);
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, TGWebActivity.class));
        TGADSDK.initialize(activity, "demo", server.baseUrl() + AD_PATH, "tg1", listener);
        TGADSDK.sharedInstance().preloadVideoAD();
        waitFor("preloadSuccess");
        assertEquals("dataError:" + TGWebActivity.class.getName() + " is not declared in AndroidManifest.xml",
                events.get(0));
    }

    @Test
    public void preloadDownloadsMediaWithProgress() throws Exception {
        preload("demo");
        waitFor("adDidLoad");
        // The whole download is reported as a single adIsLoading at 100.0. Afterwards the file at
        // currentADPath must exist, and the server log must show the demo.mp4 fetch.
        assertEquals("[preloadSuccess, adWillLoad, adIsLoading:100.0, adDidLoad]", events.toString());
        assertTrue(new File(TGADConfig.sharedInstance().currentADPath).isFile());
        assertTrue(server.log.toString().contains("/pelnotra/media/demo.mp4"));
    }

    @Test
    public void couldShowVideoADAnswersFromDownloadedFile() throws Exception {
        preload("demo");
        waitFor("adDidLoad");
        // The answer follows the file on disk: once the downloaded file is deleted,
        // couldShowVideoAD turns false with no other change.
        assertTrue(TGADSDK.sharedInstance().couldShowVideoAD());
        assertTrue(new File(TGADConfig.sharedInstance().currentADPath).delete());
        assertFalse(TGADSDK.sharedInstance().couldShowVideoAD());
    }

    @Test
    public void showVideoADPlaysWithDanmuAndReportsToListener() throws Exception {
        preload("demo");
        waitFor("adDidLoad");
        TGADSDK.sharedInstance().showVideoAD();
        // The video screen is started from the host activity. Its intent is kept so the screen can
        // be rebuilt for the back-key check at the end.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TGVideoActivity.class.getName(), intent.getComponent().getClassName());
        TGVideoActivity video = Robolectric.buildActivity(TGVideoActivity.class, intent).setup().get();
        // The player gets playedADPath, not currentADPath.
        assertEquals(TGADConfig.sharedInstance().playedADPath, shadowOf(video.videoView).getVideoPath());
        // The hierarchy listener is attached only after this idle, so only children added after
        // onPrepared reach the danmu list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> danmu = new ArrayList<>();
        video.danmuView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                danmu.add(((TextView) child).getText().toString());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The test fires onPrepared itself. One second later both comments have been added as
        // TextViews, in order.
        shadowOf(video.videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[first!, looks fun]", danmu.toString());

        // A tap on the video opens the landing page ending in /pelnotra/page/demo.html. Completion
        // then starts TGWebActivity and finishes the video screen.
        video.videoView.performClick();
        assertTrue(shadowOf(video).getNextStartedActivity().getDataString().endsWith("/pelnotra/page/demo.html"));
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
        Intent web = shadowOf(video).getNextStartedActivity();
        assertEquals(TGWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(video.isFinishing());

        TGWebActivity page = Robolectric.buildActivity(TGWebActivity.class, web).setup().get();
        // The page's layout root is the first child of the content frame. Clicking its second and
        // then third child yields webDidClick and then adDidClosed, after which the page is
        // finishing.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        root.getChildAt(2).performClick();
        assertTrue(page.isFinishing());
        // Leaves out the loading of the next ad, which showVideoAD starts at once.
        events.removeIf(e -> e.matches("preloadSuccess|adWillLoad|adIsLoading.*|adDidLoad"));
        assertEquals("[adWillShow, videoDidClick, adVideoCompleted, webDidClick, adDidClosed]", events.toString());

        // the back key takes the close button's path on both screens
        events.clear();
        // New instances are built from the saved intents. Back down and up must finish each one,
        // and each reports adDidClosed once, so two in all.
        for (Activity a : new Activity[]{Robolectric.buildActivity(TGVideoActivity.class, intent).setup().get(),
                Robolectric.buildActivity(TGWebActivity.class, web).setup().get()}) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(a.isFinishing());
        }
        assertEquals(2, events.stream().filter("adDidClosed"::equals).count());
    }

    @Test
    public void adErrorReplyIsReportedAfterPreloadSuccess() throws Exception {
        // An app id the server has no ad for still reports preloadSuccess first, then the server's
        // text as a dataError, and nothing else.
        preload("unknown");
        assertEquals("[preloadSuccess, dataError:No ad for this app]", events.toString());
    }

    @Test
    public void mediaHttpErrorIsReportedAsDownloadFailure() throws Exception {
        preload("broken");
        waitFor("dataError");
        // The separator is the fullwidth colon U+FF1A, so an ASCII colon would not match.
        assertTrue(events.toString(), events.contains("dataError:Download failed\uff1ahttp error"));
        assertFalse(TGADSDK.sharedInstance().couldShowVideoAD());
        // One retry, a minute later, asks for an ad again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(500);
        assertEquals(2, adRequests());
    }

    @Test
    public void expiredAdIsNotShownAndRequestedAgain() throws Exception {
        // An expired ad still downloads and reports adDidLoad, but couldShowVideoAD refuses it.
        // Clearing the events lets waitFor catch the second preloadSuccess from the follow-up
        // request.
        preload("expired");
        waitFor("adDidLoad");
        assertFalse(TGADSDK.sharedInstance().couldShowVideoAD());
        events.clear();
        waitFor("preloadSuccess");
        assertEquals(2, adRequests());
    }
}
