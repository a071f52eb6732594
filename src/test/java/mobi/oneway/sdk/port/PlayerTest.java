/*
 * Checks the Player port against the VideoPlayerView of a BaseAdShowActivity. Unit.open starts the
 * activity, Robolectric builds it from the started intent, and Player.getVideoPlayerView then
 * gives the view the Player calls act on. The test plays the platform's part by hand: it registers
 * media info with ShadowMediaPlayer and fires the view's prepared listener. It then checks that
 * each call changes the ShadowVideoView state and sends a PLAYER event to the page.
 */
package mobi.oneway.sdk.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import mobi.oneway.sdk.RecordingWebView;
import mobi.oneway.sdk.TestPage;
import mobi.oneway.sdk.base.BaseAdShowActivity;
import mobi.oneway.sdk.views.VideoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PlayerTest {
    private static final String VIDEO = "http://webapp.sdk.test/media/ad.mp4";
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
    public void playerCallsDriveTheVideoAndItsEventsReachThePage() throws Exception {
        page.call("Unit", "open", "[2,[\"videoplayer\"],1,[],0]");
        // The started intent is built into the activity with setup, so the player view exists
        // before any Player call.
        Robolectric.buildActivity(BaseAdShowActivity.class, shadowOf(page.host).getNextStartedActivity()).setup();
        VideoPlayerView player = Player.getVideoPlayerView();
        ShadowVideoView video = shadowOf(player);

        page.call("Player", "prepare", "[\"" + VIDEO + "\",0.5]");
        assertEquals(VIDEO, video.getVideoPath());
        // the platform's player gets ready
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(VIDEO);
        media.prepare();
        // The prepared listener is fired by hand with a MediaPlayer prepared on that media info,
        // in the way the platform would when loading finishes.
        video.getOnPreparedListener().onPrepared(media);
        // The URL comes back with its slashes escaped, as it appears in the JSON text sent to the
        // page.
        assertTrue(page.got("\"PLAYER\",\"PREPARED\",[3000,0,0,\"http:\\/\\/webapp.sdk.test\\/media\\/ad.mp4\"]"));
        // The second prepare argument, 0.5, becomes the player's volume.
        assertEquals(0.5f, player.getVolume(), 0f);

        page.call("Player", "play", "[]");
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(page.got("\"PLAYER\",\"PLAY\","));
        // the view reports no duration yet: progress still ticks
        page.await("\"PLAYER\",\"PROGRESS\",[0,");

        page.call("Player", "seekTo", "[1200]");
        assertTrue(page.got("\"PLAYER\",\"SEEKTO\","));
        page.call("Player", "pause", "[]");
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertTrue(page.got("\"PLAYER\",\"PAUSE\","));
        page.call("Player", "setVolume", "[0.2]");
        // A delta of 0.001 allows for float rounding of 0.2, while 0.5 above was matched exactly.
        assertEquals(0.2f, player.getVolume(), 0.001f);
        page.call("Player", "stop", "[]");
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(page.got("\"PLAYER\",\"STOP\","));
    }

    @Test
    public void callsWithoutAPlayerAnswerFalse() {
        // With no unit opened there is no player view, so play is answered OK with false.
        page.call("Player", "play", "[]");
        assertTrue(page.got("onCallback(\"cb1\",\"OK\",[false])"));
    }
}
