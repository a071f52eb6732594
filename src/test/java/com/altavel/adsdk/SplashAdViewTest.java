/*
 * Checks the splash ad: a SplashAdView built on a container requests an ad, shows its web view in
 * that container, reports through SplashAdListener and dismisses itself. Each test resets the
 * SDK's statics, which sets AdManager.splashLastUpdate back to 0 so that the six-second gap
 * between requests starts open. It also starts an AdServer whose log counts requests. The listener
 * appends each callback to events, so the tests check both the order and any repeats.
 */
package com.altavel.adsdk;

import static com.altavel.adsdk.SdkTestSupport.count;
import static com.altavel.adsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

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

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdViewTest {
	/**
	 * The log entry of one splash ad request; counting it shows how many requests got past the
	 * six-second check.
	 */
	static final String REQUEST = "api.adserver.example /phone/get.php";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AdServer server;
	Activity activity;
	FrameLayout container;
	final List<String> events = new ArrayList<String>();

	final SplashAdListener listener = new SplashAdListener() {
		public void onSplashAdClick() {
			events.add("click");
		}

		public void onSplashAdDismiss() {
			events.add("dismiss");
		}

		public void onSplashAdFailed(String str) {
			events.add("failed " + str);
		}

		public void onSplashAdShow() {
			events.add("show");
		}
	};

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset(tmp.newFolder());
		server = AdServer.startAndPoint();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsInTheContainerAndClosesAfterFiveSeconds() throws Exception {
		SplashAdView splash = new SplashAdView(activity, container, "demoappid", listener);
		// frontWebView is set only once the ad's answer has arrived on the HTTP threads, so the
		// test polls for it.
		waitFor(() -> splash.frontWebView != null);
		assertTrue(shadowOf(splash.frontWebView).getLastLoadDataWithBaseURL().data.contains("Stand-in splash ad"));
		// Finishing the page load is what attaches the view at index 0 and fires onSplashAdShow.
		shadowOf(splash.frontWebView).getWebViewClient().onPageFinished(splash.frontWebView, "about:blank");
		assertSame(splash.frontWebView, container.getChildAt(0));
		assertEquals("[show]", events.toString());
		// Dismissal comes at exactly five seconds of main-looper time: nothing at 4900 ms, then
		// dismiss after 100 ms more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals("[show]", events.toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("[show, dismiss]", events.toString());
		splash.removeSplashAdView();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void theBridgeClicksAndDismisses() throws Exception {
		SplashAdView splash = new SplashAdView(activity, container, "demoappid", listener);
		waitFor(() -> splash.frontWebView != null);
		JavaScriptInterface wzad = (JavaScriptInterface) shadowOf(splash.frontWebView).getJavascriptInterface("wzad");
		// Each bridge call reports at once; splashDismiss and splashFinish both lead to
		// onSplashAdDismiss, so two dismiss entries follow the click.
		wzad.adWebClick("http://track.adserver.example/click");
		wzad.splashDismiss();
		wzad.splashFinish();
		assertEquals("[click, dismiss, dismiss]", events.toString());
	}

	@Test
	public void aSecondRequestWithinSixSecondsIsRefused() throws Exception {
		new SplashAdView(activity, container, "demoappid", listener);
		// The second view, built straight after the first, is refused with "AdSwitch Disable" and
		// sends no request.
		new SplashAdView(activity, container, "demoappid", listener);
		assertEquals("[failed AdSwitch Disable]", events.toString());
		AdManager.splashLastUpdate -= 6000; // as if six seconds had passed
		new SplashAdView(activity, container, "demoappid", listener);
		// Two requests reach the server: the first one and the one made after the timestamp was
		// shifted.
		waitFor(() -> count(server, REQUEST) == 2);
	}

	@Test
	public void anAnswerOtherThanAnAdFailsAndAllowsANewRequest() throws Exception {
		new SplashAdView(activity, container, "nosuchapp", listener);
		waitFor(() -> events.contains("failed unknown appid"));
		// After a failed answer a new view is allowed at once, well inside six seconds, and its
		// request reaches the server.
		new SplashAdView(activity, container, "demoappid", listener);
		waitFor(() -> count(server, REQUEST) == 2);
	}
}
