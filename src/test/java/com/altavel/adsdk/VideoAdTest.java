/*
 * Runs the video ad from loading to its landing page. VideoAd.getInstance().init binds the ad to
 * an activity, an app id and a listener, and loadVideoAd stores the video under
 * DownloadService.DL_PATH and reports ready. playVideoAd then starts InterstitialAdActivity, which
 * plays the cached file and afterwards shows the landing page. The test fires the VideoView's
 * callbacks by hand through its shadow, reads trackers from the AdServer log and reads callbacks
 * from events. SdkTestSupport.reset clears VideoAd.isVideoReady and points DL_PATH at a new temp
 * folder, so ready state and cached files stay within one test.
 */
package com.altavel.adsdk;

import static com.altavel.adsdk.SdkTestSupport.waitFor;
import static com.altavel.adsdk.SdkTestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.altavel.adsdk.utils.MD5;
import com.altavel.adsdk.video.VideoPlayerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
	static final String VURL = "http://static.adserver.example/files/ad.mp4";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AdServer server;
	Activity activity;
	final List<String> events = new ArrayList<String>();

	final VideoAdListener listener = new VideoAdListener() {
		public void onVideoAdReady() {
			events.add("ready");
		}

		public void onVideoAdFailed(String errorMsg) {
			events.add("failed " + errorMsg);
		}

		public void onVideoAdClose() {
			events.add("close");
		}

		public void onVideoAdComplete() {
			events.add("complete");
		}

		public void onVideoAdStart() {
			events.add("start");
		}

		public void onVideoAdProgress(int process, int duration) {
			events.add("progress " + process + "/" + duration);
		}
	};

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset(tmp.newFolder());
		server = AdServer.startAndPoint();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Depth-first search that starts from view itself and returns the first view of the type, or
	 * null; a view that is not a ViewGroup ends the loop at once.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void cachesThenPlaysWithItsTrackersThenShowsTheLandingPage() throws Exception {
		VideoAd ad = VideoAd.getInstance().init(activity, "demoappid", listener);
		ad.loadVideoAd();
		waitFor(() -> events.contains("ready"));
		assertTrue(ad.isVideoReady());
		// The cache file is named by the MD5 of the video URL; a length equal to the server's file
		// shows the whole video was stored.
		File cached = new File(DownloadService.DL_PATH + MD5.getMD5(VURL));
		assertEquals(server.dataFile("altavel/ad.mp4").length(), cached.length());

		ad.playVideoAd();
		// isVideoReady turns false as soon as play starts.
		assertFalse(ad.isVideoReady());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ActivityController<InterstitialAdActivity> controller = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup();
		InterstitialAdActivity player = controller.get();
		VideoPlayerView videoPlayer = find(player.contentView, VideoPlayerView.class);
		// The player is handed the cached file's path, not the URL.
		assertEquals(cached.getPath(), shadowOf(videoPlayer.getVideoView()).getVideoPath());
		// Calling the prepared listener starts playback, and the vs tracker and the start event
		// follow.
		shadowOf(videoPlayer.getVideoView()).getOnPreparedListener().onPrepared(null);
		waitForRequest(server, "track.adserver.example /vs");

		// With a duration of 3000 ms and a position of 1000 ms, 250 ms of looper time lets the
		// progress check run; this gives "progress 1000/3000" and the pt tracker.
		shadowOf(videoPlayer.getVideoView()).setDuration(3000);
		videoPlayer.getVideoView().seekTo(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		waitForRequest(server, "track.adserver.example /pt");

		// Completion fires vc and imp, hides the player, and shows the landing web view's parent
		// with the landing URL loaded.
		shadowOf(videoPlayer.getVideoView()).getOnCompletionListener().onCompletion(null);
		waitForRequest(server, "track.adserver.example /vc");
		waitForRequest(server, "track.adserver.example /imp");
		WebView landing = find(player.contentView, WebView.class);
		assertEquals(View.VISIBLE, ((View) landing.getParent()).getVisibility());
		assertEquals(View.GONE, videoPlayer.getVisibility());
		assertEquals("http://static.adserver.example/files/landing.html", shadowOf(landing).getLastLoadedUrl());

		// An APK link in the landing page starts DownloadService, fires lpgclick and finishes the
		// activity.
		shadowOf(landing).getWebViewClient().shouldOverrideUrlLoading(landing, "http://static.adserver.example/files/app.apk");
		Intent download = shadowOf(player.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		waitForRequest(server, "track.adserver.example /lpgclick");
		assertTrue(player.isFinishing());

		// Destroying the activity fires lpgclose and onVideoAdClose; the final list shows progress
		// was reported exactly once.
		controller.pause().stop().destroy();
		waitForRequest(server, "track.adserver.example /lpgclose");
		assertEquals("[ready, start, progress 1000/3000, complete, close]", events.toString());
	}

	@Test
	public void anAnswerOtherThanAVideoFailsTheLoad() throws Exception {
		VideoAd ad = VideoAd.getInstance().init(activity, "nosuchapp", listener);
		ad.loadVideoAd();
		// An app id the server does not know yields "failed unknown appid" and leaves the ad not
		// ready.
		waitFor(() -> events.contains("failed unknown appid"));
		assertFalse(ad.isVideoReady());
	}
}
