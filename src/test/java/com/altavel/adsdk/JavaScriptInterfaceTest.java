/*
 * Drives the banner's JavaScript bridge, which is registered on the front web view under the name
 * "wzad", straight from Java and checks what each call leads to. setUp resets the SDK's statics,
 * starts an AdServer and lays out an AdView for "demoappid". It waits for the show event before it
 * takes the web view and the bridge. Results are read in three places: the listener's events list,
 * the activities and services queued by Robolectric, and the requests in the server's log. The log
 * is filled from other threads and is polled with waitFor.
 */
package com.altavel.adsdk;

import static com.altavel.adsdk.SdkTestSupport.count;
import static com.altavel.adsdk.SdkTestSupport.waitFor;
import static com.altavel.adsdk.SdkTestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.altavel.adsdk.utils.DatabaseUtils;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.AdServer;

/** The creative's bridge "wzad", called as the banner's page calls it. */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {
	/**
	 * The ad's landing page: a click opens it, queues it for download or hands it to a browser,
	 * depending on the ad's act.
	 */
	static final String LANDING = "http://static.adserver.example/files/landing.html";
	static final String APK = "http://static.adserver.example/files/app.apk";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AdServer server;
	Activity activity;
	WZAdWebView web;
	JavaScriptInterface wzad;
	/**
	 * Listener callbacks in the order they arrive; a test compares their string form, for example
	 * "[show, click]".
	 */
	final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// The new temp folder becomes the download path, and the cleared statics keep one test's
		// database and throttle state out of the next.
		SdkTestSupport.reset(tmp.newFolder());
		server = AdServer.startAndPoint();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdView view = new AdView(activity, "demoappid");
		view.setAdListener(new AdBannerListener() {
			public void onAdClick() {
				events.add("click");
			}

			public void onAdShow(AdView adView) {
				events.add("show");
			}

			public void onAdError(String errorMsg) {
			}
		});
		activity.setContentView(view);
		// Waiting for the show event makes each test start with the ad loaded, and the tests below
		// read and change that ad's act and pkg.
		waitFor(() -> events.contains("show"));
		web = view.frontWebView;
		wzad = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("wzad");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void adWebClickFiresTheClickTrackersAndActsOnAct() throws Exception {
		ShadowActivity started = shadowOf(activity);
		Application app = RuntimeEnvironment.getApplication();

		// Trackers are joined by "@@" in one argument, and both requests must reach the server;
		// log entries are matched as host and path, without the query.
		wzad.adWebClick("http://track.adserver.example/click?x=IT_CLK_PNT_DOWN_X@@http://track.adserver.example/click2");
		// onAdClick runs before adWebClick returns, so the event list is checked without waiting,
		// while the trackers go out on other threads and are polled.
		assertEquals("[show, click]", events.toString());
		waitForRequest(server, "track.adserver.example /click");
		waitForRequest(server, "track.adserver.example /click2");
		// With the act the loaded ad comes with, a click opens AdActivity on the landing URL with
		// st 3, the number of seconds the landing-page test waits for its keep tracker.
		Intent landing = started.getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), landing.getComponent().getClassName());
		assertEquals(LANDING, landing.getStringExtra("url"));
		assertEquals(3, landing.getIntExtra("st", 0));

		// act 2 queues the landing page for DownloadService: the intent carries action "b" and the
		// id of a database record that holds the URL.
		web.ad.act = 2;
		wzad.adWebClick("http://track.adserver.example/click");
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("b", download.getStringExtra("action"));
		assertEquals(LANDING, DatabaseUtils.getRecordById(app, download.getLongExtra("id", -1)).getUrl());

		// act 3 also starts DownloadService while the package is not installed; once the package
		// manager reports it installed with a launcher activity, the same click launches that
		// package instead.
		web.ad.act = 3;
		wzad.adWebClick("http://track.adserver.example/click");
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		PackageInfo installed = new PackageInfo();
		installed.packageName = web.ad.pkg;
		shadowOf(app.getPackageManager()).installPackage(installed);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = web.ad.pkg;
		launcher.activityInfo.name = web.ad.pkg + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(web.ad.pkg), launcher);
		wzad.adWebClick("http://track.adserver.example/click");
		assertEquals(web.ad.pkg, started.getNextStartedActivity().getComponent().getPackageName());

		// act 4 hands the landing URL to an ACTION_VIEW intent.
		web.ad.act = 4;
		wzad.adWebClick("http://track.adserver.example/click");
		Intent browser = started.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(LANDING, browser.getDataString());
	}

	@Test
	public void setShowUrlFiresEachShowTracker() throws Exception {
		// The same URL twice is not merged: each piece split on "@@" is requested, so the log
		// holds two entries.
		wzad.setShowUrl("http://track.adserver.example/show@@http://track.adserver.example/show");
		waitFor(() -> count(server, "track.adserver.example /show") == 2);
	}

	@Test
	public void theLandingPageFiresItsKeepTrackersAfterStSeconds() throws Exception {
		// The default act opens AdActivity, and building it from the intent lets the test drive
		// the landing page itself.
		wzad.adWebClick("http://track.adserver.example/click");
		Intent landing = shadowOf(activity).getNextStartedActivity();
		AdActivity page = Robolectric.buildActivity(AdActivity.class, landing).setup().get();
		assertEquals(LANDING, shadowOf(page.webView).getLastLoadedUrl());
		// After 2 of the 3 seconds, plus 100 ms of real time for the HTTP threads to send anything
		// already due, no keep tracker has fired; the last second then releases it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Thread.sleep(100);
		assertEquals(0, count(server, "track.adserver.example /keep"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForRequest(server, "track.adserver.example /keep");
		// An APK link followed in the landing page is queued for download under its own URL, and
		// the page finishes.
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, APK);
		assertEquals(APK, DatabaseUtils.getRecordById(page, shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getLongExtra("id", -1)).getUrl());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aLinkFollowedInTheCreativeFiresTheClickTrackersAndOpensItsPage() throws Exception {
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Loads that start inside the creative are caught in onPageStarted. A landing URL, even
		// with a query, fires the lpg tracker and opens AdActivity, while the APK URL starts
		// DownloadService.
		client.onPageStarted(web, "http://static.adserver.example/files/landing.html?from=banner", null);
		waitForRequest(server, "track.adserver.example /lpg");
		assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		client.onPageStarted(web, APK, null);
		assertEquals(DownloadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
