/*
 * Drives the Intent port through TestPage and checks two things after each page.call: the
 * onCallback line sent back to the page, and what Robolectric records on the Android side (dialogs
 * shown, activities started, download requests, broadcasts). A call names a port, a method and a
 * JSON argument array. Callbacks are numbered cb1, cb2 and so on in call order, and each test's
 * first call is answered as cb1. A new TestPage is built before each test and stopped after it,
 * and RecordingWebView is installed as a shadow for the whole class.
 */
package mobi.oneway.sdk.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import mobi.oneway.sdk.RecordingWebView;
import mobi.oneway.sdk.TestPage;
import mobi.oneway.sdk.views.GooglePlayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class IntentTest {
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
    public void launchOpensTheStoreDialogAndLaunchWebViewAPlainOne() {
        // The argument array holds one object; its appStoreId a.b is the package that
        // getAppStorePackageName reports afterwards.
        page.call("Intent", "launch", "[{\"uri\":\"https://play.google.com/store/apps/details?id=a.b\",\"appStoreId\":\"a.b\"}]");
        assertTrue(page.got("onCallback(\"cb1\",\"OK\",[true])"));
        // getLatestDialog gives the most recently created dialog, so each dialog check must come
        // straight after the call that opened it.
        Dialog store = ShadowDialog.getLatestDialog();
        assertTrue(store instanceof GooglePlayDialog && store.isShowing());
        // Fully qualified because android.content.Intent is imported under the same simple name;
        // the static getter still holds a.b after the launch.
        assertEquals("a.b", mobi.oneway.sdk.port.Intent.getAppStorePackageName());
        store.dismiss();

        page.call("Intent", "launchWebView", "[\"http://webapp.sdk.test/webapp.html\"]");
        assertTrue(page.got("onCallback(\"cb2\",\"OK\",[true])"));
        Dialog web = ShadowDialog.getLatestDialog();
        // The identity check shows launchWebView opens a second GooglePlayDialog of its own
        // instead of reusing the store one.
        assertTrue(web != store && web instanceof GooglePlayDialog && web.isShowing());
        web.dismiss();

        // a store page without a package name: its market link is taken over as a web store page
        page.call("Intent", "launchView", "[\"https://play.google.com/store/apps\"]");
        // The dialog's content frame holds one layout whose second child is the WebView; these
        // casts throw ClassCastException if that layout changes.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView view = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        // Calls the view's client directly, as the WebView would when a page follows a market
        // link; true means the client handled the link itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=c.d"));
        assertEquals("https://play.google.com/store/apps/details?id=c.d", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void launchAppStartsTheNamedPackageAndSchemesOpenTheirUri() {
        // The test app's own package is the installed app used as a launch target.
        String own = page.host.getPackageName();
        // Arguments are positional JSON; only the package name is filled, and the other two slots
        // are null.
        page.call("Intent", "launchApp", "[\"" + own + "\",null,null]");
        assertTrue(page.got("onCallback(\"cb1\",\"OK\",[true])"));
        // getNextStartedActivity takes the started intent off Robolectric's queue, so each launch
        // is checked before the next one is made.
        assertEquals(own, shadowOf(page.host).getNextStartedActivity().getComponent().getPackageName());
        page.call("Intent", "launchApp", "[\"not.installed\",null,null]");
        // An unknown package still gets an OK callback, with false as its result, so failure shows
        // in the result rather than in the status.
        assertTrue(page.got("onCallback(\"cb2\",\"OK\",[false])"));

        page.call("Intent", "launchSchemes", "[[\"game://open\"]]");
        assertTrue(page.got("onCallback(\"cb3\",\"OK\",[true])"));
        assertEquals("game://open", shadowOf(page.host).getNextStartedActivity().getDataString());
        page.call("Intent", "launchSchemes", "[[]]");
        assertTrue(page.got("onCallback(\"cb4\",\"OK\",[false])"));

        // The package is read from the packageName key, and the empty object below, which has no
        // such key, answers false.
        page.call("Intent", "launchAppByData", "[{\"packageName\":\"" + own + "\"}]");
        assertTrue(page.got("onCallback(\"cb5\",\"OK\",[true])"));
        assertEquals(own, shadowOf(page.host).getNextStartedActivity().getComponent().getPackageName());
        page.call("Intent", "launchAppByData", "[{}]");
        assertTrue(page.got("onCallback(\"cb6\",\"OK\",[false])"));

        // an installed package with no launcher screen
        PackageInfo noLauncher = new PackageInfo();
        // A PackageInfo with no activities makes the package known to the package manager but
        // gives it nothing to launch, so launchApp answers false.
        noLauncher.packageName = "no.launcher";
        shadowOf(page.host.getPackageManager()).installPackage(noLauncher);
        page.call("Intent", "launchApp", "[\"no.launcher\",null,null]");
        assertTrue(page.got("onCallback(\"cb7\",\"OK\",[false])"));
    }

    @Test
    public void launchDownloaderConfirmsDownloadsAndPromptsTheInstall() {
        String apk = "http://webapp.sdk.test/apk/app.apk";
        // sessionId and campaignId come back as the arguments of the DOWNLOAD_APK_START and
        // DOWNLOAD_APK_FINISH events.
        page.call("Intent", "launchDownloader", "[{\"sessionId\":\"s1\",\"campaignId\":\"c1\",\"apkUrl\":\"" + apk + "\"}]");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The download goes ahead once the positive button of the confirmation alert is clicked,
        // and cb1 is looked for only after that.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestPage.idle();
        assertTrue(page.got("onCallback(\"cb1\",\"OK\",[true])"));
        assertTrue(page.got("\"BUFFER\",\"DOWNLOAD_APK_START\",[\"s1\",\"c1\"]"));

        DownloadManager dm = (DownloadManager) page.host.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // The test has no download id, so it scans ids upward from 0 until the shadow manager
        // holds a request.
        long id = 0;
        while (shadowDm.getRequest(id) == null) id++;
        assertEquals(apk, shadowOf(shadowDm.getRequest(id)).getUri().toString());
        // the system finishes the download
        shadowOf(shadowDm.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // This completion broadcast is sent with the request already marked successful, and the
        // matching id is in its extra.
        page.host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestPage.idle();
        assertTrue(page.got("\"BUFFER\",\"DOWNLOAD_APK_FINISH\",[\"s1\",\"c1\"]"));
        // The install prompt is an activity started with the APK mime type and a content URI.
        Intent install = shadowOf(page.host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }
}
