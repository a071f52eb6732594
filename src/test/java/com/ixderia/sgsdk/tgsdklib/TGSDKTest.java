/*
 * Tests the TGSDK integration through its game-facing TGSDKUnityMethods against a local ad server
 * and a handler that records each posted counter. The checks are on the messages the UnityPlayer
 * receives, the counters the handler collected, and the SDK's singleton state. start() clears the
 * singletons and the message list by reflection, starts a server and an activity, and sets Wi-Fi.
 * Tests call start() again partway through to act as a fresh launch. The areas covered are
 * initialization, preloading, network conditions, cross-promotion ads, counters with offline
 * retry, accounts, settings, the test views, sessions and a rewarded video.
 */
package com.ixderia.sgsdk.tgsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvario.walking.UnityPlayerActivity;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.unity.TGSDKUnityMethods;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AdServer;
import standin.TgsdkHandler;

@RunWith(RobolectricTestRunner.class)
public class TGSDKTest {
    private AdServer server;
    private TgsdkHandler tg;
    private Activity activity;

    @Before
    public void start() throws Exception {
        // Each name is split at its last dot into a class under com.ixderia.sgsdk.tgsdklib and a
        // static field. For example, "ad.TGSDKAD.mReceiver" gives class ad.TGSDKAD and field
        // mReceiver, which is then set to null.
        for (String name : new String[]{"TGSDK.instance", "ad.TGSDKAD.instance", "ad.TGSDKAD.mReceiver"}) {
            int dot = name.lastIndexOf('.');
            Field f = Class.forName("com.ixderia.sgsdk.tgsdklib." + name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
        UnityPlayer.messages.clear();
        server = AdServer.startAndPoint();
        tg = server.handler(TgsdkHandler.class);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        network(1);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Sets the device's only network: wifi (1), mobile (0), or none (2). */
    private void network(int type) {
        // Replaces every network with at most one connected network. The network id is type + 1,
        // so Wi-Fi gets 2 and mobile gets 1. Type 2 leaves no active network.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        if (type != 2) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type == 1 ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                    NetworkInfo.State.CONNECTED);
            shadowOf(cm).addNetwork(ShadowNetwork.newInstance(type + 1), info);
            shadowOf(cm).setActiveNetworkInfo(info);
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /**
     * Pumps the main looper until the condition holds, failing after 15 seconds of wall time. The
     * failure message lists everything the game received, to help diagnosis.
     */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; the game got " + UnityPlayer.messages);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Locks the message list because messages may be appended from background threads.
     */
    static boolean unityGot(String line) {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.contains(line);
        }
    }

    /**
     * Copies each counter's counterid, in arrival order, while holding the handler's lock.
     */
    private List<String> counterIds() {
        List<String> ids = new ArrayList<>();
        synchronized (tg.counters) {
            for (JSONObject c : tg.counters) ids.add(c.optString("counterid"));
        }
        return ids;
    }

    private void initialized() {
        TGSDKUnityMethods.initialize();
        await("initSDK", () -> unityGot("TGSDK.initSDK()"));
    }

    @Test
    public void initializeAsksPermissionsSendsDeviceCountersAndBindsTheUser() {
        initialized();
        // Initialization must request permissions with request code 57.
        assertEquals(57, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("walking-app", TGSDK.getInstance().appID);
        // Without a channel argument, the channel is 10035.
        assertEquals("10035", TGSDK.getInstance().channelID);
        await("device counters and the bound user", () -> counterIds().containsAll(
                java.util.Arrays.asList("infocollection", "installedapk", "heartbeat", "newplayer", "active")));
        // The tgid from the server must also be saved in the com.ixderia.tgsdk shared preferences.
        await("tgid", () -> !TGSDK.getInstance().tgid.isEmpty());
        assertEquals(TGSDK.getInstance().tgid, activity.getSharedPreferences("com.ixderia.tgsdk", 0).getString("tgid", ""));
    }

    @Test
    public void initializeFormsAndAnEmptyAppIdFailing() throws Exception {
        // The two-argument form sets the channel it is given.
        TGSDKUnityMethods.initialize("walking-app", "10036");
        await("initSDK", () -> unityGot("TGSDK.initSDK()"));
        assertEquals("10036", TGSDK.getInstance().channelID);

        start();
        TGSDKUnityMethods.initialize("walking-app");
        await("initSDK", () -> unityGot("TGSDK.initSDK()"));
        assertEquals("10035", TGSDK.getInstance().channelID);

        start();
        // An empty app id sends no initSDK and reports a failure message instead. It leaves the ad
        // status at TGSDKNotInitialize, and a later call with a valid id must still initialize.
        TGSDKUnityMethods.initialize("");
        ShadowLooper.idleMainLooper();
        assertFalse(unityGot("TGSDK.initSDK()"));
        assertEquals("TGSDKNotInitialize", TGSDKUnityMethods.getAdStatus("walk_cp"));
        assertTrue(unityGot("TGSDK.initSDK(Fail:Your appid is null or empty, TGSDK could not init!!!)"));
        TGSDKUnityMethods.initialize("walking-app");
        await("initSDK after a refused one", () -> unityGot("TGSDK.initSDK()"));
    }

    private void preloaded() {
        initialized();
        TGSDKUnityMethods.preloadAd();
        await("preload", () -> unityGot("TGSDK.onCPADLoaded(walk_cp)"));
        // The success message must name both the walk_cp scene and the reward_video scene.
        assertTrue(UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("TGSDK.onPreloadSuccess(")
                && m.contains("walk_cp") && m.contains("reward_video")));
    }

    @Test
    public void preloadFetchesAndCachesTheConfigAndLoadsTheCrossPromotionImage() throws Exception {
        preloaded();
        // The fetched ad config is cached as adconfig.json, and its country id, SDK config values
        // and cross-promotion image are loaded.
        assertTrue(new File(TGSDKUtil.localCachePath(), "adconfig.json").exists());
        assertEquals("86", TGSDK.getInstance().adManager.getCountryId());
        assertEquals("demo-app", TGSDK.getSDKConfig("YumiAppid"));
        assertNotNull(TGSDK.getCPImagePath("walk_cp"));
        assertTrue(counterIds().contains("ad_adpreload"));
        // After a wait, onCPADLoaded must still have arrived only once.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, UnityPlayer.messages.stream().filter("TGSDK.onCPADLoaded(walk_cp)"::equals).count());

        // With the server down, the next start preloads from the cached config.
        start();
        // From here on, a preload must succeed from the cached adconfig.json and leave walk_cp at
        // TGADIsOK.
        System.setProperty("http.proxyPort", "9");
        initialized();
        TGSDKUnityMethods.preloadAd();
        await("preload from the cache", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("TGSDK.onPreloadSuccess(")));
        assertEquals("TGADIsOK", TGSDKUnityMethods.getAdStatus("walk_cp"));
    }

    @Test
    public void preloadOnlyOnWifiAndDeferredUntilTheNetworkComesBack() throws Exception {
        // On mobile data, the Wi-Fi-only preload fails at once with NOWIFI.
        network(0);
        initialized();
        TGSDKUnityMethods.preloadAdOnlyWIFI();
        assertTrue(unityGot("TGSDK.onPreloadFailed(NOWIFI)"));

        start();
        network(2);
        initialized();
        TGSDKUnityMethods.preloadAd();
        ShadowLooper.idleMainLooper();
        // With no network, preloadAd must not request the config from the ads-config host.
        assertFalse(server.log.contains("ads-config.example /api.php"));
        network(1);
        // The connectivity broadcast after Wi-Fi returns runs the deferred preload.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("deferred preload", () -> unityGot("TGSDK.onCPADLoaded(walk_cp)"));
    }

    @Test
    public void crossPromotionSceneShowsAndReportsShowClickAndClose() throws Exception {
        preloaded();
        assertTrue(TGSDKUnityMethods.couldShowAd("walk_cp"));
        // An unknown scene reports TGADConfigNotFound, and the ab_video scene reports
        // TGADIsABTest.
        assertEquals("TGADConfigNotFound", TGSDKUnityMethods.getAdStatus("no_such_scene"));
        assertEquals("TGADIsABTest", TGSDKUnityMethods.getAdStatus("ab_video"));
        TGSDKUnityMethods.showAd("walk_cp", "tgcpad");
        await("show", () -> unityGot("TGSDK.onADShowSuccess(tgcpad)"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the dialog's ImageView must report both a click and a close and open the ad's
        // link.
        find(dialog.getWindow().getDecorView(), ImageView.class).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(unityGot("TGSDK.onADClick(tgcpad)"));
        assertTrue(unityGot("TGSDK.onADClose(tgcpad)"));
        assertEquals("http://www.example.org/walk", shadowOf(activity).getNextStartedActivity().getDataString());
        await("click counters", () -> counterIds().containsAll(java.util.Arrays.asList("cp_adview", "cp_adclick")));
        // After a wait there must still be exactly one cp_adclick counter.
        Thread.sleep(500);
        assertEquals(1, counterIds().stream().filter("cp_adclick"::equals).count());
    }

    /**
     * Depth-first search that returns the first view of the given type, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Scans from the end, so it returns the latest counter with this id, or null if there is none.
     */
    private JSONObject lastCounter(String id) {
        synchronized (tg.counters) {
            for (int i = tg.counters.size() - 1; i >= 0; i--) {
                if (tg.counters.get(i).optString("counterid").equals(id)) return tg.counters.get(i);
            }
        }
        return null;
    }

    @Test
    public void countersAreSentAndAFailedOneIsResentAfterTheNextSuccess() throws Exception {
        preloaded();
        TGSDKUnityMethods.sendCounter("level_up", "{\"level\":3}");
        TGSDKUnityMethods.paymentCounter("order1", "card", "tx1", "USD", 0.99f, 2, 1.98f, 198);
        TGSDKUnityMethods.tagPayingUser("small", "USD", 1.5f, 3f);
        TGSDKUnityMethods.showAdScene("walk_cp");
        TGSDKUnityMethods.reportAdRejected("walk_cp");
        // These five counters are the ones expected from the five calls above.
        await("counters", () -> lastCounter("ad_addeny") != null && lastCounter("level_up") != null
                && lastCounter("payment") != null && lastCounter("pelnotra_payment") != null && lastCounter("ad_adshow") != null);
        JSONObject levelUp = lastCounter("level_up").getJSONObject("metadata");
        assertEquals("3", levelUp.getString("level"));
        // Custom counters also carry the country id taken from the ad config.
        assertEquals("86", levelUp.getString("country_id"));
        assertEquals("order1", lastCounter("payment").getJSONObject("metadata").getString("productId"));
        assertEquals("small", lastCounter("pelnotra_payment").getJSONObject("metadata").getString("level"));
        assertEquals("0", lastCounter("ad_adshow").getJSONObject("metadata").getString("is_auto"));
        assertEquals("0", lastCounter("ad_addeny").getJSONObject("metadata").getString("display"));

        // Changing http.proxyPort takes the SDK offline. A counter sent with true is kept and
        // resent after the next successful send, back_online. A counter sent with false is
        // dropped.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        TGSDK.SendCounter("while_offline", new JSONObject().put("k", "v"), true);
        TGSDK.SendCounter("not_kept", false);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        System.setProperty("http.proxyPort", port);
        TGSDK.SendCounter("back_online");
        await("the cached counter", () -> lastCounter("while_offline") != null);
        assertEquals("v", lastCounter("while_offline").getJSONObject("metadata").getString("k"));
        assertNull(lastCounter("not_kept"));
    }

    @Test
    public void appDrawnCrossPromotionReportsViewClickAndClose() throws Exception {
        preloaded();
        assertTrue(new File(TGSDKUnityMethods.getCPImagePath("walk_cp")).isFile());
        TGSDKUnityMethods.showCPView("walk_cp");
        TGSDKUnityMethods.reportCPClick("walk_cp");
        await("view and click", () -> lastCounter("cp_adview") != null && lastCounter("cp_adclick") != null);
        // The click counter carries the promoted app's id, 20001, in cp_appid.
        assertEquals("20001", lastCounter("cp_adclick").getJSONObject("metadata").getString("cp_appid"));
        int before = tg.counters.size();
        TGSDKUnityMethods.reportCPClose("walk_cp");
        // Closing the view must add at least three more counters.
        await("close", () -> tg.counters.size() >= before + 3);
    }

    @Test
    public void accountsRegisterLoginAndBindAndAWrongPasswordFails() {
        initialized();
        // Registering "walker" again fails. Logging in with the wrong password fails. A partner
        // login fails until that partner id has been registered. Binding a second partner then
        // succeeds.
        TGSDKUnityMethods.userPlatformRegister("walker", "secret");
        await("register", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("TGSDK.userPlatformRegisterSuccess(")));
        TGSDKUnityMethods.userPlatformRegister("walker", "other");
        await("second register", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("TGSDK.userPlatformRegisterFailed(Fail:")));
        TGSDKUnityMethods.userPlatformLogin("walker", "secret");
        await("login", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("TGSDK.userPlatformLoginSuccess(")));
        TGSDKUnityMethods.userPlatformLogin("walker", "wrong");
        await("wrong password", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("TGSDK.userPlatformLoginFailed(Fail:")));
        TGSDKUnityMethods.userPartnerLogin("fb-42", "facebook");
        await("unknown partner", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("TGSDK.userPartnerLoginFailed(Fail:")));
        TGSDKUnityMethods.userPartnerRegister("fb-42", "facebook");
        await("partner register", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("TGSDK.userPartnerRegisterSuccess(")));
        TGSDKUnityMethods.userPartnerLogin("fb-42", "facebook");
        await("partner login", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("TGSDK.userPartnerLoginSuccess(")));
        TGSDKUnityMethods.userPartnerBind("gp-7", "google");
        await("bind", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("TGSDK.userPartnerBindSuccess(")));
    }

    @Test
    public void settingsAndSceneParameters() {
        // Debug mode turns on both the debug environment and logging. Setting user data and
        // opening the test view before initialization must not break the later preload.
        TGSDKUnityMethods.setDebugModel(true);
        assertTrue(TGSDK.getInstance().debugEnv && TGSDK.getInstance().enableLog);
        TGSDKUnityMethods.setCustomUserData("before init");
        TGSDKUnityMethods.showTestView("walk_cp");
        preloaded();
        TGSDKUnityMethods.setCustomUserData("player-7");
        assertEquals("player-7", TGSDK.getInstance().adManager.customData);
        assertEquals("walking-app", TGSDKUnityMethods.getSDKConfig("APPID"));
        // setSDKConfig overrides what getSDKConfig returns, and enableTestServer changes
        // tgPublicHost.
        TGSDKUnityMethods.setSDKConfig("APPID", "override");
        assertEquals("override", TGSDKUnityMethods.getSDKConfig("APPID"));
        TGSDKUnityMethods.enableTestServer();
        assertEquals("public.testserver.example", TGSDKUnityMethods.getSDKConfig("tgPublicHost"));
        // Only 1.6.9 passes the version check here; 1.7.1 and 2.0 fail.
        assertTrue(TGSDKUnityMethods.checkSDKVersion("1.6.9"));
        assertFalse(TGSDKUnityMethods.checkSDKVersion("1.7.1"));
        assertFalse(TGSDKUnityMethods.checkSDKVersion("2.0"));
        assertEquals(1, TGSDKUnityMethods.isWIFI());
        assertEquals(20, TGSDKUnityMethods.getIntParameterFromAdScene("walk_cp", "coins"));
        assertEquals(1.5f, TGSDKUnityMethods.getFloatParameterFromAdScene("walk_cp", "ratio"), 0);
        // ratio holds 1.5, so the int getter returns the default 7 for it. The missing key returns
        // the string default "none".
        assertEquals(7, TGSDKUnityMethods.getIntParameterFromAdScene("walk_cp", "ratio", 7));
        assertEquals("none", TGSDKUnityMethods.getStringParameterFromAdScene("walk_cp", "missing", "none"));
    }

    @Test
    public void testViewListsTheSceneAdaptersAndTheSuiteActivityOpens() {
        preloaded();
        TGSDKUnityMethods.showTestView("walk_cp");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.ListView list = find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
        // The test view lists one adapter, tgcpad, and shows it as Ready.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rowText(list).contains("tgcpad") && rowText(list).contains("Ready"));

        // The suite activity takes the scene and the adapter names as extras and lists the same
        // adapter.
        Intent intent = new Intent(activity, com.ixderia.sgsdk.tgsdklib.testsuite.TestSuiteActivity.class)
                .putExtra("scene", "walk_cp").putExtra("sdks", "tgcpad");
        Activity suite = Robolectric.buildActivity(com.ixderia.sgsdk.tgsdklib.testsuite.TestSuiteActivity.class, intent).setup().get();
        list = find(suite.getWindow().getDecorView(), android.widget.ListView.class);
        assertTrue(rowText(list).contains("tgcpad"));
    }

    /** The text of the first row of a list. */
    static String rowText(android.widget.ListView list) {
        // getView with a null convertView builds a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        StringBuilder text = new StringBuilder();
        // pop takes from the head and add appends at the tail, so the views are walked
        // breadth-first. Each TextView's text is followed by a space.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(row));
        while (!views.isEmpty()) {
            View v = views.pop();
            if (v instanceof android.widget.TextView) text.append(((android.widget.TextView) v).getText()).append(' ');
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return text.toString();
    }

    @Test
    public void lifecycleReachesTheSdkAndEachResumeIsASession() {
        preloaded();
        // Building a new activity must add one more session counter than before.
        int sessions = (int) counterIds().stream().filter("session"::equals).count();
        org.robolectric.android.controller.ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        await("a session", () -> counterIds().stream().filter("session"::equals).count() > sessions);
        controller.pause().stop().destroy();
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.zenrimex.android.sdk.ads.publish.ShadowLoadingWebView.class)
    public void rewardedVideoSendsS2SShowThenRewardWithTheServersAdId() throws Exception {
        // The system property points the ad request sender at the local server.
        System.setProperty(com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender.SERVER_SETTING, server.baseUrl());
        preloaded();
        await("the video", () -> TGSDKUnityMethods.couldShowAd("reward_video"));
        // The downloaded video is registered with ShadowMediaPlayer as lasting 2000 ms, so the
        // player can prepare and finish it.
        File[] videos = new File(android.os.Environment.getExternalStorageDirectory(), ".zplay/zplayAD/media").listFiles();
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                videos[0].getPath()), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));

        TGSDKUnityMethods.showAd("reward_video");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The full-screen player is built from the intent that showAd started.
        Activity player = Robolectric.buildActivity(com.zenrimex.android.sdk.ads.self.activity.YumiFullScreenActivity.class, started).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        await("the show", () -> unityGot("TGSDK.onADShowSuccess(yumi)"));
        await("the S2S show", () -> server.log.contains("public.adsdk.example /api.php") && !tg.shows().isEmpty());
        ShadowLooper.idleMainLooper();
        // Three seconds of looper time run past the 2000 ms video, which leads to the reward.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        await("the reward", () -> unityGot("TGSDK.onADRewardSuccess(yumi)") && !tg.rewards.isEmpty());
        // The reward is sent with the same ad id as the S2S show, with value "1". The show record
        // starts with the scene and the adapter name.
        assertEquals(tg.shows().keySet(), tg.rewards.keySet());
        assertEquals("1", tg.rewards.values().iterator().next());
        assertTrue(tg.shows().values().iterator().next().startsWith("reward_video/yumi"));
        await("the complete counter", () -> lastCounter("ad_adcomplete") != null);
        // The ad is not closed until closeAd, a private method invoked by reflection, runs.
        assertFalse(unityGot("TGSDK.onADClose(yumi)"));
        java.lang.reflect.Method close = player.getClass().getDeclaredMethod("closeAd");
        close.setAccessible(true);
        close.invoke(player);
        await("the close", () -> unityGot("TGSDK.onADClose(yumi)"));
    }
}
