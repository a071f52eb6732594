/*
 * Drives an AdBanner inside a Robolectric activity through each creative kind the server offers,
 * chosen by slot name. It checks the listener's recorded calls, which view shows the creative, the
 * landing-page intent and how many requests reach /youlan/ad. Each test starts the banner with a
 * slot name and a Recorder and waits for a call string. It then calls advance(...) to pass the
 * refresh or retry interval and counts the ad requests that follow. The @Before step has the
 * banner attached to a shown activity before any test calls start.
 */
package com.zalrelor.youlansdk.views.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zalrelor.youlansdk.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest extends ServerTestBase {
    private Activity activity;
    private AdBanner banner;
    /**
     * Collects the banner's callbacks as strings such as "ready", "refresh", "click", "closed" or
     * "failed ..."; JUnit makes a new test instance per test, so each test sees only its own
     * calls.
     */
    private final Recorder listener = new Recorder();

    @Before
    public void showBanner() {
        // setup() takes the activity through create, start and resume, so the banner is attached
        // to a resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new AdBanner(activity);
        activity.setContentView(banner);
        // the window manager's word that the window is on screen
        banner.getViewRootImpl().dispatchAppVisibility(true);
        // Lets 100 ms of pending work run after the visibility change, before any test starts the
        // banner.
        advance(100);
    }

    @Test
    public void imageCreativeShowsAndRefreshesOnItsInterval() throws Exception {
        banner.start("banner-img", listener);
        await(() -> listener.calls.contains("ready"));
        assertEquals(View.VISIBLE, banner.adImageView.getVisibility());
        assertNotNull(banner.adImageView.getDrawable());
        // The server must also receive tracking event "2" once the image is shown.
        await(() -> eventReceived("2"));

        // The test expects the image banner to refresh after 30 s, and the refresh sends a second
        // /youlan/ad request.
        advance(30000);
        assertTrue(listener.calls.contains("refresh"));
        await(() -> requests("/youlan/ad") == 2);
    }

    @Test
    public void gifCreativeShowsInTheWebView() throws Exception {
        banner.start("banner-gif", listener);
        await(() -> listener.calls.contains("ready"));
        assertEquals(View.VISIBLE, banner.webView.getVisibility());
        // The image view is INVISIBLE rather than GONE, so it keeps its place in the layout while
        // the web view shows the GIF.
        assertEquals(View.INVISIBLE, banner.adImageView.getVisibility());
        // The GIF is not loaded by URL: it is placed in a page loaded as data, so the check looks
        // for the GIF's path inside that markup.
        String page = shadowOf(banner.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("/youlan/creative/banner.gif"));
    }

    @Test
    public void html5CreativeLoadsItsPage() throws Exception {
        banner.start("banner-html5", listener);
        await(() -> listener.calls.contains("ready"));
        assertEquals(View.VISIBLE, banner.webView.getVisibility());
        // Unlike the GIF, an HTML5 creative is loaded by its URL, so the last loaded URL is
        // checked instead of loaded data.
        assertTrue(shadowOf(banner.webView).getLastLoadedUrl().endsWith("/youlan/creative/banner.html"));
    }

    @Test
    public void clickOpensTheLandingPageAndCloseRemovesTheBanner() throws Exception {
        banner.start("banner-img", listener);
        await(() -> listener.calls.contains("ready"));
        // Runs pending main-thread work so the shown banner is ready for the touch.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only an ACTION_UP at (2, 2) is sent, with no ACTION_DOWN before it, and the test expects
        // this alone to count as a click.
        banner.adImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        assertTrue(listener.calls.contains("click"));
        // Robolectric records the started ACTION_VIEW intent instead of opening a browser, so its
        // action and data can be read back.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/youlan/landing.html"));
        await(() -> eventReceived("11"));

        // Closing must report "closed" and detach the banner from its parent.
        banner.closeAd();
        assertTrue(listener.calls.contains("closed"));
        assertNull(banner.getParent());
    }

    @Test
    public void stopHoldsTheRefreshUntilStartedAgain() throws Exception {
        banner.start("banner-img", listener);
        await(() -> listener.calls.contains("ready"));
        banner.stop();
        // 61 s covers two 30 s refresh intervals, yet a stopped banner must neither refresh nor
        // send a second request.
        advance(61000);
        assertFalse(listener.calls.contains("refresh"));
        assertEquals(1, requests("/youlan/ad"));

        // The no-argument start() resumes with the slot and listener given earlier, and the held
        // refresh then sends the second request.
        banner.start();
        await(() -> requests("/youlan/ad") == 2);
    }

    @Test
    public void unknownSlotFailsAndRetriesLater() throws Exception {
        banner.start("no-such-slot", listener);
        await(() -> !listener.calls.isEmpty());
        // A slot the server does not know must fail first, with the slot name in the message.
        assertEquals("failed no ad for no-such-slot", listener.calls.get(0));
        // Even after a failure the banner asks again 30 s later, which shows up as a second ad
        // request.
        advance(30000);
        await(() -> requests("/youlan/ad") == 2);
    }
}
