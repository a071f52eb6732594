package com.zenrimex.android.sdk.ads.partner;

import static com.zenrimex.android.sdk.ads.publish.YumiInterstitialTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenrimex.android.sdk.ads.constants.SdkConstants;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AdServer;

/** The partner id: fetched from the config URL, kept for the day, retried every 10 s on failure. */
@RunWith(RobolectricTestRunner.class)
public class PartnerIdRequestTest {
    private AdServer server;
    /**
     * The application context is shared by the SDK and SdkConstants, which reads the stored
     * partner id through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> ids = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdServer.startAndPoint();
        System.setProperty(AdRequestSender.SERVER_SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Server threads append to the log, so it is read while holding its lock.
     */
    private long configRequests() {
        synchronized (server.log) {
            return server.log.stream().filter(l -> l.equals("127.0.0.1 /")).count();
        }
    }

    @Test
    public void fetchesOnceADayAndSdkConstantsReadsIt() throws Exception {
        // Before any fetch, the stored partner id reads as 0.
        assertEquals(0, SdkConstants.getPartnerId(context));
        new PartnerIdRequest(context, "demo-app", ids::add).obtainPartnerId();
        waitFor(() -> !ids.isEmpty());
        assertEquals("[42]", ids.toString());
        assertEquals(42, SdkConstants.getPartnerId(context));

        new PartnerIdRequest(context, "demo-app", ids::add).obtainPartnerId();
        // The second id is checked with no wait, so it is delivered before obtainPartnerId
        // returns, from the kept value.
        assertEquals("[42, 42]", ids.toString());
        // Only one config request was made for both calls.
        assertEquals(1, configRequests());
    }

    @Test
    public void failedFetchIsRetriedAfterTenSeconds() throws Exception {
        new PartnerIdRequest(context, "unknown-app", ids::add).obtainPartnerId();
        waitFor(() -> configRequests() == 1);
        // Gives the failed response time to reach the main thread and schedule its retry before
        // the clock moves.
        Thread.sleep(200);
        // Advancing the main looper by 10 s runs the scheduled retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> configRequests() == 2);
        assertEquals(2, configRequests());
        assertEquals("[]", ids.toString());
        // A failed fetch stores nothing, so the id still reads as 0.
        assertEquals(0, SdkConstants.getPartnerId(context));
    }
}
