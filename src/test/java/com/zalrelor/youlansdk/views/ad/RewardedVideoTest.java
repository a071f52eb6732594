/*
 * Shows a rewarded video in a dialog, then a landing-page dialog whose page layout holds the web
 * view, a replay button and a close button. The first test walks the whole cycle. First play pays
 * "success" once and a replay pays nothing. A replay returns to the landing page. The close button
 * and the back key each end with "browserClosed". A freshly started ad pays again. The second test
 * checks that showAd without a loaded ad reports a failure.
 */
package com.zalrelor.youlansdk.views.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalrelor.youlansdk.ServerTestBase;
import com.zalrelor.youlansdk.views.base.AdWebView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest extends ServerTestBase {
    private final Recorder listener = new Recorder();

    @Test
    public void playsInTheDialogThenShowsTheLandingPageWithReplayAndClose() throws Exception {
        // the host's player: every file plays for 4 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(4000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedVideo video = new RewardedVideo(activity);
        // No ad exists before start, so hasAd is false until "ready" arrives.
        assertFalse(video.hasAd());
        video.start("rewarded", listener);
        await(() -> listener.calls.contains("ready"));
        assertTrue(video.hasAd());

        video.showAd();
        // showAd opens a Dialog, and the latest one Robolectric recorded is that player.
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        await(() -> listener.calls.contains("started 4000"));
        // 5000 ms in 250 ms steps passes the 4000 ms video.
        for (int i = 0; i < 20; i++) advance(250);
        // the creative's track type is 23, the end of the video
        assertEquals(Arrays.asList("ready", "started 4000", "success", "finished", "closed"), listener.calls);
        // When the video ends, the player dialog is dismissed before the landing dialog opens.
        assertFalse(player.isShowing());

        Dialog landing = ShadowDialog.getLatestDialog();
        assertNotSame(player, landing);
        assertTrue(landing.isShowing());
        // The landing dialog's content holds one page layout: child 0 is the AdWebView, child 1
        // the replay button and child 2 the close button, as used below.
        ViewGroup page = (ViewGroup) ((ViewGroup) landing.findViewById(android.R.id.content)).getChildAt(0);
        AdWebView web = (AdWebView) page.getChildAt(0);
        // The WebView may sit deeper inside the AdWebView, so find searches its tree.
        assertTrue(shadowOf(find(web, WebView.class)).getLastLoadedUrl().endsWith("/youlan/landing.html"));

        // replay: the video plays again, untracked, then the landing page comes back
        page.getChildAt(1).performClick();
        assertFalse(landing.isShowing());
        // Waits for one call beyond the five listed above, the first callback of the replay.
        await(() -> listener.calls.size() == 6);
        for (int i = 0; i < 20; i++) advance(250);
        // Still one "success": a replay does not pay the reward again.
        assertEquals(1, listener.calls.stream().filter("success"::equals).count());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());

        ViewGroup againPage = (ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
        // Child 2 of the page layout is the close button; closing reports "browserClosed" last.
        againPage.getChildAt(2).performClick();
        assertFalse(again.isShowing());
        assertEquals("browserClosed", listener.calls.get(listener.calls.size() - 1));

        // a new ad after a replay is tracked and pays again; back on its landing page closes it
        video.start();
        // The no-argument start() loads a new ad with the same listener, so "ready" now appears
        // twice.
        await(() -> listener.calls.stream().filter("ready"::equals).count() == 2);
        video.showAd();
        // Three starts in all: the first play, the replay and the new ad.
        await(() -> listener.calls.stream().filter("started 4000"::equals).count() == 3);
        for (int i = 0; i < 20; i++) advance(250);
        assertEquals(2, listener.calls.stream().filter("success"::equals).count());
        Dialog last = ShadowDialog.getLatestDialog();
        // Back is delivered as an ACTION_UP key event directly to the landing dialog.
        last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(last.isShowing());
        assertEquals("browserClosed", listener.calls.get(listener.calls.size() - 1));
    }

    @Test
    public void showAdWithoutAnAdFails() {
        RewardedVideo video = new RewardedVideo(Robolectric.buildActivity(Activity.class).setup().get());
        // The listener is set without start(), so no ad has been loaded.
        video.setListener(listener);
        video.showAd();
        assertEquals(Arrays.asList("failed no ad is ready"), listener.calls);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in that order, or null when no view in the tree has the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
