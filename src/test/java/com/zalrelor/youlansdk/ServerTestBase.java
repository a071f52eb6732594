/*
 * Supplies the shared setup and helpers for the SDK's server-backed tests. Each test starts with a
 * fresh server, with AdDispatcher.SERVER_SETTING naming its address, and with demo-app as the app
 * id; the server is stopped afterwards. Subclasses wait in real time with await, move the looper
 * clock with advance, and inspect what the server saw with eventReceived and requests. Recorder
 * turns view listener calls into an ordered list of words.
 */
package com.zalrelor.youlansdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrelor.youlansdk.listeners.AdBannerListener;
import com.zalrelor.youlansdk.listeners.AdFullScreenListener;
import com.zalrelor.youlansdk.listeners.AdVideoListener;
import com.zalrelor.youlansdk.listeners.RewardedVideoListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import standin.AdServer;
import standin.YoulanHandler;

/** Starts the stand-in server for each test and points the SDK's setting at it. */
public abstract class ServerTestBase {
    protected AdServer server;

    @Before
    public void startServer() throws Exception {
        server = AdServer.startAndPoint();
        System.setProperty(AdDispatcher.SERVER_SETTING, server.baseUrl());
        AdManager.setAppId("demo-app");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the SDK answers there from its threads). */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit. On timeout, the assertion message lists everything the server has
        // served.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; served " + server.log, System.currentTimeMillis() < end);
            // Each round runs what is queued right now, then sleeps 5 ms so other threads can post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Moves the clock on, running the timers that fall due. */
    protected static void advance(long millis) {
        // Unlike await, this moves the looper's clock rather than waiting in real time, so delayed
        // posts fall due at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected boolean eventReceived(String event) {
        YoulanHandler handler = server.handler(YoulanHandler.class);
        // Walks the list under its own lock, because the server may be adding to it at the same
        // time.
        synchronized (handler.events) {
            for (String e : handler.events) {
                // Requires the event name followed by a space, so click does not match an entry
                // starting with clicked.
                if (e.startsWith(event + " ")) return true;
            }
        }
        return false;
    }

    protected int requests(String path) {
        int n = 0;
        // Counts lines whose last token is the path. The leading space stops /ad from matching
        // /x/ad.
        synchronized (server.log) {
            for (String line : server.log) {
                if (line.endsWith(" " + path)) n++;
            }
        }
        return n;
    }

    /** Records what the ad views tell their listener, in order. */
    public static class Recorder implements AdBannerListener, AdFullScreenListener, AdVideoListener, RewardedVideoListener {
        /**
         * Each callback appends a fixed word. failed and started also append their argument, e.g.
         * started 15.
         */
        public final List<String> calls = new ArrayList<>();

        public void onAdReady() { calls.add("ready"); }
        public void onClick() { calls.add("click"); }
        public void closed() { calls.add("closed"); }
        public void failed(String message) { calls.add("failed " + message); }
        public void onRefresh() { calls.add("refresh"); }
        public void onPlayStarted(int duration) { calls.add("started " + duration); }
        public void finished() { calls.add("finished"); }
        public void browserClosed() { calls.add("browserClosed"); }
        public void wasSuccessfulView() { calls.add("success"); }
    }
}
