/*
 * Checks AdManager's key-exchange init and the lazy init that requestAd performs, against the
 * server set up by ServerTestBase. Each test hands in a callback or a manager listener that stores
 * its answer in an AtomicReference. await then pumps the main looper until that reference is
 * filled. Afterwards the test reads back the static state AdManager keeps: app id, client key, RSA
 * and AES keys, and the init flag.
 */
package com.zalrelor.youlansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zalrelor.youlansdk.entity.AdResponse;
import com.zalrelor.youlansdk.entity.InitResult;
import com.zalrelor.youlansdk.listeners.AdInitRequestCallback;
import com.zalrelor.youlansdk.listeners.AdManagerListener;
import com.zalrelor.youlansdk.listeners.AdRequestCallback;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.YoulanHandler;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends ServerTestBase {
    /**
     * One Robolectric application context, used by every call in this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initWithCallbackExchangesKeysAndSucceeds() throws Exception {
        // Holds either the InitResult or the failure message. If initFailed fired instead, the
        // cast below throws.
        final AtomicReference<Object> result = new AtomicReference<>();
        AdManager.getInstance().init(context, new AdInitRequestCallback() {
            @Override
            public void initSuccess(InitResult r) {
                result.set(r);
            }

            @Override
            public void initFailed(String msg) {
                result.set(msg);
            }
        });
        await(() -> result.get() != null);
        InitResult init = (InitResult) result.get();
        assertEquals("success", init.status);
        // The client key inside the result is the one the manager now reports. The AES key comes
        // back as a 16-character string.
        assertEquals(init.clientPk, AdManager.getPk());
        // the key the server sent in its first answer replaced the built-in one
        assertEquals(YoulanHandler.publicKey(), AdManager.getRsapubKey());
        assertEquals(16, AdManager.getAesKey().length());
    }

    @Test
    public void initWithoutCallbackTellsTheManagerListener() throws Exception {
        final AtomicReference<String> told = new AtomicReference<>();
        AdManager.setManagerListener(listener(told));
        // The overload without a callback reports only through the listener set just before it.
        AdManager.getInstance().init(context);
        await(() -> told.get() != null);
        assertEquals("success", told.get());
        assertTrue(AdManager.isInitSuccess());
    }

    @Test
    public void refusedInitReachesInitFailed() throws Exception {
        // Replaces the demo-app id that ServerTestBase sets, with one the server refuses.
        AdManager.setAppId("unknown-app");
        final AtomicReference<String> told = new AtomicReference<>();
        AdManager.setManagerListener(listener(told));
        AdManager.getInstance().init(context);
        await(() -> told.get() != null);
        assertEquals("failure", told.get());
        assertTrue(!AdManager.isInitSuccess());
    }

    @Test
    public void unreachableServerReachesInitFailed() throws Exception {
        // With the server stopped the connection fails, and the failure message must begin with 0.
        server.stop();
        final AtomicReference<String> failure = new AtomicReference<>();
        AdManager.getInstance().init(context, new AdInitRequestCallback() {
            @Override
            public void initSuccess(InitResult r) {
                failure.set("success?");
            }

            @Override
            public void initFailed(String msg) {
                failure.set("failed: " + msg);
            }
        });
        await(() -> failure.get() != null);
        assertTrue(failure.get(), failure.get().startsWith("failed: 0"));
    }

    @Test
    public void requestAdInitsFirstWhenNeeded() throws Exception {
        // Calling initFailed directly clears the init flag, so requestAd must run init before it
        // fetches the banner-img ad.
        AdManager.getInstance().initFailed("reset");
        final AtomicReference<Object> answer = new AtomicReference<>();
        // Width and height are passed as zero. The answer must be an image creative with a landing
        // URL.
        AdManager.requestAd(context, "banner-img", 0, 0, new AdRequestCallback() {
            @Override
            public void onSuccess(AdResponse response) {
                answer.set(response);
            }

            @Override
            public void onFailed(String message) {
                answer.set(message);
            }
        });
        await(() -> answer.get() != null);
        assertTrue(AdManager.isInitSuccess());
        AdResponse response = (AdResponse) answer.get();
        assertEquals("img", response.getCreative().type);
        assertNotNull(response.getLandingUrl());
    }

    /**
     * Turns the two listener callbacks into the strings success and failure, which the tests
     * compare against.
     */
    private static AdManagerListener listener(final AtomicReference<String> told) {
        return new AdManagerListener() {
            @Override
            public void initSuccess() {
                told.set("success");
            }

            @Override
            public void initFailed() {
                told.set("failure");
            }
        };
    }
}
