/*
 * Drives the splash ad end to end under Robolectric. Each test starts the SDK with the base
 * class's launch() and waits until both the splash image and its serialized SplashAd record are on
 * disk. It then plays the splash and pumps the main looper so that the views, the countdown and
 * the callbacks run. The anonymous listener appends each callback's name to heard, so a whole
 * sequence of events can be compared as one string such as "[DidShow, Skip, Closed]". It also
 * keeps the last error in failure. The cases are: showing over the activity, showing in a given
 * container, the countdown running out, an image that cannot be decoded, and no splash cached at
 * all.
 */
package com.dorrarex.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DorrarexSplashTest extends DorrarexTestBase {
    /**
     * The list is thread-safe, so the callbacks' appends and the reads inside await's lambdas need
     * no locking. Its toString gives the bracketed, comma-separated form that the assertions
     * compare against.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Set only by the ShowFail callback and stays null otherwise. noSplashCachedReportsShowFail
     * reads it to check the error code.
     */
    volatile AD_PlayError failure;

    /**
     * Every callback records just its own name and ignores the Map payload, so the tests check
     * only which events arrived and in what order.
     */
    final SplashADEventListener listener = new SplashADEventListener() {
        public void dorrarexSplashADDidShow(Map data) { heard.add("DidShow"); }
        public void dorrarexSplashADAction(Map data) { heard.add("Action"); }
        public void dorrarexSplashADClosed(Map data) { heard.add("Closed"); }
        public void dorrarexSplashADShowFail(AD_PlayError error) { heard.add("ShowFail"); failure = error; }
        public void dorrarexSplashADSkip(Map data) { heard.add("Skip"); }
    };

    /**
     * The condition holds only when three things are true: the image is cached, the splashItem
     * file deserializes to a SplashAd, and that record's campaign id equals the one requested.
     * Matching the id is what lets a test tell the first splash, 9001, apart from the one fetched
     * after it closes, 9002.
     */
    private void awaitSplashCached(long campaignId) throws InterruptedException {
        await("splash " + campaignId, () -> SplashView.hasCachedImage(activity)
                && Utils.readObject(FileCacheEngine.getCacheDir() + "/splashItem") instanceof SplashAd
                && ((SplashAd) Utils.readObject(FileCacheEngine.getCacheDir() + "/splashItem")).getCampaignId() == campaignId);
    }

    /**
     * Looks at direct children only and returns the first SplashView, or null. The tests use it
     * both to get the shown splash and to assert that closing removed it.
     */
    private static SplashView splashIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SplashView) return (SplashView) group.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, or null. A
     * null result makes the caller's getParent() throw, which fails the test.
     */
    private static TextView textIn(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void splashShowsOverActivityCountsDownAndSkips() throws Exception {
        launch();
        awaitSplashCached(9001);
        sdk.playSplashAD(activity, listener);
        // Runs the work posted to the main looper, so the splash is attached and DidShow has
        // arrived before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        SplashView splash = splashIn(content);
        assertEquals("DidShow", heard.get(0));
        // The impression report reaches the server asynchronously, so the test polls for it
        // instead of asserting at once.
        await("impression", () -> !stand.received("impressionSplashAD").isEmpty());

        // The TextView with the label text sits inside the clickable skip box. The countdown text
        // is the box's third child, at index 2.
        ViewGroup skipBox = (ViewGroup) textIn(splash, "跳过").getParent();
        TextView countdown = (TextView) skipBox.getChildAt(2);
        String before = countdown.getText().toString();
        // Advancing the looper clock by one second must change the countdown text. The failure
        // message shows both values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(before + " then " + countdown.getText(), !before.equals(countdown.getText().toString()));

        // The click goes to the box, not the label. It must produce Skip and then Closed, with no
        // Action, and it must take the SplashView out of the content view.
        skipBox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[DidShow, Skip, Closed]", heard.toString());
        assertNull(splashIn(content));
    }

    @Test
    public void splashInContainerActsOnClickAndTheNextSplashIsFetched() throws Exception {
        launch();
        awaitSplashCached(9001);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The overload with a container places the splash inside that FrameLayout rather than over
        // the activity content.
        sdk.playSplashAD(activity, container, listener);
        shadowOf(Looper.getMainLooper()).idle();
        SplashView splash = splashIn(container);
        assertEquals("DidShow", heard.get(0));

        // Clicking the SplashView's first child counts as acting on the ad. It yields Action and
        // then Closed and removes the splash from the container.
        splash.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[DidShow, Action, Closed]", heard.toString());
        assertNull(splashIn(container));
        await("splash action report", () -> !stand.received("actionSplashAD").isEmpty());
        // the next splash, a GIF, is fetched once this one has closed
        awaitSplashCached(9002);
        // FileTypeUtils judges the type from the cached file, so this checks that the newly
        // fetched creative was stored as a GIF.
        assertEquals("gif", FileTypeUtils.getFileType(PreloadManager.getInstance().getSplashItem().getCachePath()));

        // the stand-in's GIF is no image Robolectric decodes; a PNG in its place shows, to click
        Files.copy(server.dataFile("dorrarex/splash-9001.png").toPath(), Paths.get(PreloadManager.getInstance().getSplashItem().getCachePath()), StandardCopyOption.REPLACE_EXISTING);
        sdk.playSplashAD(activity, container, listener);
        shadowOf(Looper.getMainLooper()).idle();
        splashIn(container).getChildAt(0).performClick();
        // A second actionSplashAD report is awaited, making two in total.
        await("second splash action report", () -> stand.received("actionSplashAD").size() == 2);
        // The campaign id is read from request.splasherAd.campaignID, which shows it comes from
        // the cached record and not from the image file.
        assertEquals(9002, stand.received("actionSplashAD").get(1).getJSONObject("request").getJSONObject("splasherAd").getLong("campaignID"));
    }

    @Test
    public void splashWhoseCountdownRunsOutClosesWithoutAction() throws Exception {
        launch();
        awaitSplashCached(9001);
        sdk.playSplashAD(activity, listener);
        // Eight seconds pass with no click, enough here for the countdown to run out. The result
        // must be just DidShow then Closed, with neither Skip nor Action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("[DidShow, Closed]", heard.toString());
    }

    @Test
    public void undecodableSplashImageReportsShowFail() throws Exception {
        launch();
        awaitSplashCached(9001);
        // The bytes begin with a GIF header but do not form an image. No looper idle happens
        // before the assertion, so the ShowFail must arrive during the playSplashAD call itself,
        // and DidShow must never arrive.
        Files.write(Paths.get(PreloadManager.getInstance().getSplashItem().getCachePath()), "GIF89a, not an image".getBytes());
        sdk.playSplashAD(activity, listener);
        assertEquals("[ShowFail]", heard.toString());
    }

    @Test
    public void noSplashCachedReportsShowFail() throws Exception {
        // With requestSplashAD refused, no splash is ever cached.
        stand.refused.add("requestSplashAD");
        launch();
        // The test waits for activation, so the failure comes from the empty cache and not from a
        // start that has not finished.
        await("activation", () -> !stand.received("active").isEmpty() && sdk.getPreferences().getUDID() != null);
        sdk.playSplashAD(activity, listener);
        assertEquals("[ShowFail]", heard.toString());
        // The error carried by ShowFail must be ERROR_NO_SPLASH_CACHE.
        assertEquals(ErrorCode.ERROR_NO_SPLASH_CACHE.getCode(), failure.getErrorCode());
    }
}
