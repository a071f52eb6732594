/*
 * Plays a video ad inline with a 4 s media length and checks that the listener gets "ready",
 * "started 4000" and "finished" in that order. It also checks that the server receives each of six
 * tracking events and that the response's creative URL points at the video file.
 */
package com.zalrelor.youlansdk.views.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrelor.youlansdk.ServerTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class AdVideoTest extends ServerTestBase {

    @Test
    public void playsInlineAndReportsStartQuartilesAndEnd() throws Exception {
        // the host's player: every file plays for 4 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(4000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdVideo video = new AdVideo(activity);
        activity.setContentView(video);
        Recorder listener = new Recorder();
        video.start("video", listener);
        // The duration in "started 4000" comes from the 4000 ms MediaInfo set above.
        await(() -> listener.calls.contains("started 4000"));

        // 20 steps of 250 ms make 5000 ms, past the 4000 ms video, taken in small steps rather
        // than one jump.
        for (int i = 0; i < 20; i++) advance(250);
        assertEquals(Arrays.asList("ready", "started 4000", "finished"), listener.calls);
        // Each event is awaited on its own, so the server may receive them in any order.
        for (String event : new String[]{"2", "22", "29", "30", "31", "23"}) {
            await(() -> eventReceived(event));
        }
        assertTrue(video.response.getCreative().url.endsWith("/youlan/creative/video.mp4"));
    }
}
