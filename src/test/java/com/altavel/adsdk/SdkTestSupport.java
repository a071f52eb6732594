package com.altavel.adsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.altavel.adsdk.utils.DatabaseProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.AdServer;

/** Shared steps of this package's tests: per-test state, waiting for the queue, the server's log. */
final class SdkTestSupport {
	private SdkTestSupport() {
	}

	/** Clears what one test leaves in the SDK's statics, and gives it a fresh download folder. */
	static void reset(File downloads) throws Exception {
		AdManager.splashLastUpdate = 0;
		VideoAd.isVideoReady = false;
		Field provider = DatabaseProvider.class.getDeclaredField("provider");
		provider.setAccessible(true);
		provider.set(null, null);
		DownloadService.DL_PATH = downloads.getPath() + "/";
	}

	/** Runs the main looper until the condition holds (the HTTP queue works on its own threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("condition not met in time", condition.call());
	}

	static int count(AdServer server, String entry) {
		synchronized (server.log) {
			int n = 0;
			for (String line : server.log) {
				if (line.equals(entry)) {
					n++;
				}
			}
			return n;
		}
	}

	static void waitForRequest(final AdServer server, final String entry) throws Exception {
		waitFor(() -> count(server, entry) > 0);
	}
}
