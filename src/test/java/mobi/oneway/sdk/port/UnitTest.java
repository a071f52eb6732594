/*
 * Follows one ad unit through Unit.open, the BaseAdShowActivity it starts, key presses, a change
 * of views and Unit.close. It checks the UNIT lifecycle and key events sent to the page and the
 * view tree the activity builds, and it ends with Unit no longer holding the activity.
 */
package mobi.oneway.sdk.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;

import mobi.oneway.sdk.RecordingWebView;
import mobi.oneway.sdk.TestPage;
import mobi.oneway.sdk.base.BaseAdShowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class UnitTest {
    private TestPage page;

    @Before
    public void start() throws Exception {
        page = new TestPage();
    }

    @After
    public void stop() {
        page.stop();
    }

    @Test
    public void openShowsTheAskedViewsAndReportsLifecycleAndKeys() {
        // Unit id 5 comes back in every UNIT event, the views are listed in the order they are
        // stacked, and [4] is the list of keys the page takes.
        page.call("Unit", "open", "[5,[\"webview\",\"videoplayer\"],0,[4],0]");
        assertTrue(page.got("onCallback(\"cb1\",\"OK\",[true])"));
        Intent intent = shadowOf(page.host).getNextStartedActivity();
        assertEquals(BaseAdShowActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<BaseAdShowActivity> controller = Robolectric.buildActivity(BaseAdShowActivity.class, intent).setup();
        BaseAdShowActivity activity = controller.get();
        assertTrue(page.got("\"UNIT\",\"ON_CREATE\",[5]") && page.got("\"UNIT\",\"ON_RESUME\",[5]"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The page's WebView and the video view share one parent in the activity's window, in the
        // order the views were listed.
        ViewGroup root = (ViewGroup) page.webView.getParent();
        assertEquals(activity.getWindow().getDecorView(), root.getRootView());
        assertEquals(page.webView, root.getChildAt(0));
        assertEquals(Player.getVideoPlayerView(), root.getChildAt(1));

        // Key 4 (back) was listed, so the activity consumes it and sends KEY_DOWN; key 24 was not
        // listed, so onKeyDown returns false.
        assertTrue(activity.onKeyDown(4, new KeyEvent(KeyEvent.ACTION_DOWN, 4)));
        assertTrue(page.got("\"UNIT\",\"KEY_DOWN\",[4,"));
        assertEquals(false, activity.onKeyDown(24, new KeyEvent(KeyEvent.ACTION_DOWN, 24)));

        // Leaving videoplayer out of the views removes the player, and its static getter then
        // gives null.
        page.call("Unit", "setViews", "[[\"webview\"]]");
        assertEquals(null, Player.getVideoPlayerView());

        page.call("Unit", "close", "[]");
        assertTrue(activity.isFinishing());
        // close only marks the activity as finishing, so the rest of the lifecycle is run by hand
        // to reach ON_DESTROY.
        controller.pause().stop().destroy();
        assertTrue(page.got("\"UNIT\",\"ON_DESTROY\",[true,5]"));
        assertEquals(null, Unit.getActAdShow());
    }
}
