/*
 * Covers the SDK's work after start: the first-load callback, the periodic config check, resuming
 * when the network returns, storing and uploading bury points, and installing an APK downloaded
 * from the end card. DorrarexTestBase supplies sdk, stand, server and activity, along with the
 * launch, launchAndPreload and await helpers. stand.received lists what the SDK sent under a given
 * name. The SDK's database is read through DataManager.findAll with a callback, and the tests poll
 * those counts with await.
 */
package com.dorrarex.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrarex.SDK.orm.BuryPointDataItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DorrarexBackgroundTest extends DorrarexTestBase {

    private int storedBuryPoints() {
        // The one-element array lets the callback write the count. -1 stays if the callback has
        // not run by the time findAll returns, and -2 marks an error, so neither value matches any
        // count the tests wait for.
        final int[] count = {-1};
        DataManager.getInstance(RuntimeEnvironment.getApplication()).findAll(BuryPointDataItem.class, new DataCallback() {
            public void onSuccess(Object o) { count[0] = ((List) o).size(); }
            public void onError(Error e) { count[0] = -2; }
        }, true);
        return count[0];
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network to Wi-Fi, connected or disconnected, in both the detailed and
        // the plain state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void firstLoadCallbackRunsAfterFirstPreload() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        // The callback is set before launch so that it is already in place when the first preload
        // ends.
        sdk.setFirstLoadCallback(() -> ran.set(true));
        launchAndPreload();
        await("first load callback", ran::get);
    }

    @Test
    public void periodicTaskChecksConfigOnItsInterval() throws Exception {
        // With checkInterval 1 in the config, no config request exists just after preload, so the
        // one awaited comes from the periodic task.
        stand.configOverrides.put("checkInterval", 1);
        launchAndPreload();
        assertTrue(stand.received("config").isEmpty());
        await("config from the periodic task", () -> stand.received("config").size() >= 1);
    }

    @Test
    public void networkComingBackResumesActivationAndPreload() throws Exception {
        // While offline, launch sends no activation request within 300 ms; the CONNECTIVITY_ACTION
        // broadcast after the network returns brings on activation and a preload.
        setNetwork(false);
        launch();
        Thread.sleep(300);
        assertTrue(stand.received("active").isEmpty());

        setNetwork(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("a preloaded ad", () -> PreloadManager.getInstance().getNextPlayItem() != null);
        assertTrue(stand.received("active").size() >= 1);
    }

    @Test
    public void crashAndPausedBuryPointsAreStoredThenUploadedAndDeletedAndSessionsReported() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        sdk.startWithAppID(activity, APP_ID, APP_KEY);
        // An uncaught exception on another thread is stored as one bury point.
        Thread crashing = new Thread(() -> { throw new IllegalStateException("boom in a worker"); });
        crashing.start();
        crashing.join();
        await("crash stored", () -> storedBuryPoints() == 1);

        // An event reported before the host pauses is stored on pause as at least one more bury
        // point.
        EventReporter.report("host", java.util.Collections.singletonMap("step", "paused"), 4);
        Thread.sleep(200);
        host.pause();
        await("bury point stored on pause", () -> storedBuryPoints() >= 2);

        // Starting again uploads the stored bury points in one log request that holds both the
        // crash message and the paused step. It then deletes them and reports a session start, and
        // resuming the host afterwards reports the session end.
        sdk.startWithAppID(activity, APP_ID, APP_KEY);
        await("bury points uploaded", () -> !stand.received("log").isEmpty());
        String uploaded = stand.received("log").get(0).toString();
        assertTrue(uploaded, uploaded.contains("boom in a worker") && uploaded.contains("paused"));
        await("uploaded bury points deleted", () -> storedBuryPoints() == 0);
        await("session start", () -> !stand.received("sessionStart").isEmpty());

        host.resume();
        await("session range after the pause", () -> !stand.received("sessionEnd").isEmpty());
    }

    @Test
    public void endCardDownloadStartsApkDownloadAndFinishedApkIsInstalled() throws Exception {
        // Clears the shadow's download requests so that the count awaited below starts from 0.
        ShadowDownloadManager.reset();
        launchAndPreload();
        sdk.playAD(activity);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FullScreenADActivity ad = Robolectric.buildActivity(FullScreenADActivity.class, play).setup().get();
        DorrarexPlayTest.playToEnd(ad);
        DorrarexPlayTest.tap(ad, "centrixlinkad://download");
        await("apk download", () -> shadowOf(downloads()).getRequestCount() == 1);
        // The request id is not known here, so ids are counted up from 0 to the first one that has
        // a request; one request exists, so the loop ends.
        long id = 0;
        while (shadowOf(downloads()).getRequest(id) == null) id++;
        DownloadManager.Request request = shadowOf(downloads()).getRequest(id);
        assertTrue(shadowOf(request).getUri().toString().startsWith("http://cdn.dorrarex.test/apk/demo-game.apk?appid=" + APP_ID));

        // A successful status plus the completion broadcast for that id leads to an installer
        // intent with the APK MIME type and a content URI; peek leaves the intent queued for the
        // second check.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        await("installer", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        assertEquals("content", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getData().getScheme());
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
