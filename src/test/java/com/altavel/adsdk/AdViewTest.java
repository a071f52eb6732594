/*
 * Robolectric tests of AdView against the AdServer that each setUp starts and stops after the
 * test, on fresh SDK state in a temporary folder. They check that every constructor form requests
 * an ad, loads its HTML and reports an impression, that refreshing runs on its interval only while
 * the view is attached, and that an error answer reaches the listener instead of a show. Server
 * traffic is checked by counting requests by host and path.
 */
package com.altavel.adsdk;

import static com.altavel.adsdk.SdkTestSupport.count;
import static com.altavel.adsdk.SdkTestSupport.waitFor;
import static com.altavel.adsdk.SdkTestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.res.XmlResourceParser;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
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
import org.xmlpull.v1.XmlPullParser;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	/**
	 * The request key as count() matches it: host, a space, then the path.
	 */
	static final String REQUEST = "api.adnetwork.example /phone/get.php";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AdServer server;
	Activity activity;
	/**
	 * Records every listener call as text, in order, so a test can check what fired and what did
	 * not.
	 */
	final List<String> events = new ArrayList<String>();
	AdView shown;

	/**
	 * The shared listener used by every test: show() stores the shown view, and each call adds an
	 * entry to events.
	 */
	final AdBannerListener listener = new AdBannerListener() {
		public void onAdClick() {
			events.add("click");
		}

		public void onAdShow(AdView adView) {
			shown = adView;
			events.add("show");
		}

		public void onAdError(String errorMsg) {
			events.add("error " + errorMsg);
		}
	};

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset(tmp.newFolder());
		server = AdServer.startAndPoint();
		activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Clears shown before attaching, so the wait ends on this view's show and not on an earlier
	 * one. Attaching the view with setContentView is what starts the ad request.
	 */
	AdView show(AdView view) throws Exception {
		view.setAdListener(listener);
		shown = null;
		activity.setContentView(view);
		waitFor(() -> shown != null);
		return view;
	}

	@Test
	public void eachConstructorRequestsShowsTheHtmlAndFiresImpressions() throws Exception {
		// A layout line as aapt compiles it: <AdView app:altavelAppid="Demo AppId" app:adSize="1"/>, with
		// xmlns:app="http://schemas.android.com/apk/res/com.garvario.walking".
		byte[] xml = AdServer.readAll(getClass().getResourceAsStream("adview_layout.xml.bin"));
		// XmlBlock is a hidden platform class, so reflection builds it from the compiled layout
		// bytes and opens a parser over them. The parser gives the same attribute set that
		// inflating the layout would.
		Object block = Class.forName("android.content.res.XmlBlock").getDeclaredConstructor(byte[].class).newInstance(xml);
		Method newParser = block.getClass().getDeclaredMethod("newParser");
		newParser.setAccessible(true);
		XmlResourceParser attrs = (XmlResourceParser) newParser.invoke(block);
		// Skips ahead to the AdView start tag, so the attributes read are those of that element.
		while (attrs.next() != XmlPullParser.START_TAG) {
		}
		AdView[] views = { new AdView(activity, AdSize.BANNER, "demoappid"), new AdView(activity, "demo appid"),
				new AdView(activity, attrs) };
		for (int i = 0; i < views.length; i++) {
			assertSame(views[i], show(views[i]));
			// The shadow keeps the last loadDataWithBaseURL call, which is the HTML the view
			// loaded.
			String html = shadowOf(views[i].frontWebView).getLastLoadDataWithBaseURL().data;
			assertTrue(html, html.contains("Stand-in banner ad"));
			// Robolectric runs no page loads, so onPageFinished is called by hand; that call is
			// what brings the loaded page to the front.
			shadowOf(views[i].frontWebView).getWebViewClient().onPageFinished(views[i].frontWebView, "about:blank");
			assertSame(views[i].frontWebView, views[i].viewSwitcher.getCurrentView());
			// Each view adds exactly one ad request, so after view i the count is i + 1 (1, 2, 3).
			assertEquals(i + 1, count(server, REQUEST));
			int shows = i + 1;
			// Impressions arrive after the show, so the test waits for the count instead of
			// asserting it.
			waitFor(() -> count(server, "track.adserver.example /imp") == shows);
		}
		// The ad page reads no local files and keeps its bridge on current platforms.
		assertFalse(views[0].frontWebView.getSettings().getAllowFileAccess());
		assertNotNull(shadowOf(views[0].frontWebView).getJavascriptInterface("wzad"));
	}

	@Test
	public void refreshesOnItsIntervalWhileAttached() throws Exception {
		AdView view = new AdView(activity, "demoappid");
		// Five seconds, matching the five-second advance of the looper clock below.
		view.setRefreshInterval(5);
		show(view);
		assertEquals(1, count(server, REQUEST));
		// Moving the main looper's clock one interval ahead fires the refresh, which loads the
		// next ad into backWebView.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> count(server, REQUEST) == 2 && view.backWebView != null);
		shadowOf(view.frontWebView).getWebViewClient().onPageFinished(view.frontWebView, "about:blank");
		shadowOf(view.backWebView).getWebViewClient().onPageFinished(view.backWebView, "about:blank");
		// Once both pages report finished, the switcher shows the newer one, backWebView.
		assertSame(view.backWebView, view.viewSwitcher.getCurrentView());
		// Replacing the content detaches the view. The 20 seconds would cover four more intervals
		// if refreshing continued, and the short sleep lets any late background request arrive
		// before counting.
		activity.setContentView(new FrameLayout(activity));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		Thread.sleep(200);
		assertEquals(2, count(server, REQUEST));
		// Attaching the view again brings a new request without waiting a full interval.
		activity.setContentView(view);
		waitFor(() -> count(server, REQUEST) == 3);
	}

	@Test
	public void anAnswerOtherThanAnAdPassesTheServersMessage() throws Exception {
		// The server answers this appid with an error message instead of an ad, and that message
		// must reach onAdError unchanged.
		AdView view = new AdView(activity, "nosuchapp");
		view.setAdListener(listener);
		activity.setContentView(view);
		waitFor(() -> events.contains("error unknown appid"));
		assertTrue(events.toString(), !events.contains("show"));
	}
}
