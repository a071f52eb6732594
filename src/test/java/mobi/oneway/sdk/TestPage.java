/*
 * Plays the web app's script. The constructor starts a local AdServer, inits the SDK on a fresh
 * activity and waits for the page to load; after that, call invokes the bridge, and await or got
 * search the scripts the page received. Those scripts live in a static list on RecordingWebView,
 * so the constructor clears it first, and it also resets the static show activity and player view
 * that an earlier test may have left set.
 */
package mobi.oneway.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import mobi.oneway.sdk.bridge.WebBridge;
import mobi.oneway.sdk.port.Player;
import mobi.oneway.sdk.port.Unit;
import mobi.oneway.sdk.web.EventReporter;

import org.robolectric.Robolectric;

import standin.AdServer;

/** Test helper playing the web app's script: starts the SDK against the stand-in server, calls the bridge, reads what comes back. */
public class TestPage {
    public final AdServer server;
    public final Activity host;
    public final WebView webView;
    /**
     * Counter behind the callback ids; the first call gets "cb1".
     */
    private int nextId;

    public TestPage() throws Exception {
        RecordingWebView.scripts.clear();
        Unit.setAdShowActivity(null);
        Player.setVideoPlayerView(null);
        server = AdServer.startAndPoint();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        OnewaySdk.init(host, "app-7", null);
        webView = EventReporter.getInstance().getWebView();
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
    }

    /** Calls a port as the page's script does; returns the callback id. */
    public String call(String port, String method, String jsonArgs) {
        String id = "cb" + (++nextId);
        ((WebBridge) shadowOf(webView).getJavascriptInterface(WebBridge.NAME)).call(port, method, jsonArgs, id);
        // Idling runs the replies made on the main thread, so the callback script is recorded
        // before this returns.
        idle();
        return id;
    }

    /** The first script the page got that holds all the given parts, waiting for it up to 10 s. */
    public String await(String... parts) {
        // A one-slot array lets the lambda hand out the match, since it can't assign a local.
        String[] found = new String[1];
        waitUntil(() -> {
            for (String s : RecordingWebView.scripts) {
                boolean all = true;
                for (String p : parts) all &= s.contains(p);
                if (all) {
                    found[0] = s;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Unlike await, this checks once after a single idle, so it only suits replies made on the
     * main thread.
     */
    public boolean got(String... parts) {
        idle();
        for (String s : RecordingWebView.scripts) {
            boolean all = true;
            for (String p : parts) all &= s.contains(p);
            if (all) return true;
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // Checked after the condition, so the condition gets one last try at the deadline;
            // past 10 s the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void stop() {
        server.stop();
    }
}
