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
import android.widget.ImageView;
import android.widget.LinearLayout;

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
        for (Class<?> c : new Class<?>[]{TGSDK.class, TGSDKAD.class}) {
            Field f = c.getDeclaredField("instance");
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

    static boolean unityGot(String line) {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.contains(line);
        }
    }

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
        assertEquals(57, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("walking-app", TGSDK.getInstance().appID);
        assertEquals("10035", TGSDK.getInstance().channelID);
        await("device counters and the bound user", () -> counterIds().containsAll(
                java.util.Arrays.asList("infocollection", "installedapk", "heartbeat", "newplayer", "active")));
        await("tgid", () -> !TGSDK.getInstance().tgid.isEmpty());
        assertEquals(TGSDK.getInstance().tgid, activity.getSharedPreferences("com.ixderia.tgsdk", 0).getString("tgid", ""));
    }
}
