package com.dorrarex.SDK;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import standin.AdServer;
import standin.DorrarexHandler;

/** Starts the stand-in server and gives each test a fresh SDK, as a new process would have. */
abstract class DorrarexTestBase {
    static final String APP_ID = "dorrarex-demo-app";
    static final String APP_KEY = "dorrarex-demo-key";
    AdServer server;
    DorrarexHandler stand;
    Activity activity;
    final Dorrarex sdk = Dorrarex.sharedInstance();

    @Before
    public void startServer() throws Exception {
        server = AdServer.startAndPoint();
        System.setProperty("dorrarex.server", server.baseUrl());
        stand = server.handler(DorrarexHandler.class);
        restartProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lets the test's last background replies land while the SDK still has its context. */
    @After
    public void stopServer() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.stop();
        System.clearProperty("dorrarex.server");
    }

    /** Forgets the SDK's in-memory state; preferences, database and files stay. */
    static void restartProcess() throws Exception {
        renew(Dorrarex.instance, Dorrarex.class);
        Dorrarex.instance.lifecycleCallbacks = new ActivityLifecycleListener(Dorrarex.instance);
        renew(PreloadManagerHolder.instance, PreloadManager.class);
        renew(ConfigManager.getInstance(), ConfigManager.class);
        for (Class<?> c : new Class<?>[]{DataManager.class, FileCacheEngine.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        EndpointConfig.adsEndpoint = EndpointConfig.reportEndpoint = EndpointConfig.logEndpoint = "";
        EndpointConfig.sessionStartEndpoint = EndpointConfig.sessionEndEndpoint = "";
    }

    private static <T> void renew(T target, Class<T> type) throws Exception {
        Constructor<T> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        T fresh = c.newInstance();
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            f.set(target, f.get(fresh));
        }
    }

    /** startWithAppID as a host calls it: at app start, then on each activity launch. */
    void launch() {
        sdk.startWithAppID(activity, APP_ID, APP_KEY);
        sdk.startWithAppID(activity, APP_ID, APP_KEY);
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Starts the SDK and waits until the preloaded ads are on disk and playable. */
    void launchAndPreload() throws InterruptedException {
        launch();
        await("a preloaded ad", () -> PreloadManager.getInstance().getNextPlayItem() != null);
    }
}
