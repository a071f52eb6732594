/*
 * Checks the SDK's start-up requests against the local ad server, using restartProcess() to drop
 * in-memory state while preferences and files on disk survive. A first launch posts active and
 * preloads ads. A later launch of a known device fetches config instead, and a server that does
 * not know the device makes the SDK activate again. A refused start is posted once only. An ad
 * list with an empty eviction list still loads. A creative whose MD5 does not match is not kept.
 */
package com.dorrarex.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DorrarexStartTest extends DorrarexTestBase {

    @Test
    public void firstLaunchActivatesAndPreloadsLaterLaunchFetchesConfig() throws Exception {
        // With appOrientation set to 1 in the served config, the ads request must carry
        // orientation 24, the value this SDK sends for landscape.
        stand.configOverrides.put("appOrientation", 1);
        launchAndPreload();
        assertEquals(1, stand.received("active").size());
        // A landscape app asks for landscape ads.
        assertEquals(24, stand.received("ads").get(0).getJSONObject("request").getInt("orientation"));
        // Both the video file and the index file of the next playable ad must be on disk, and the
        // first launch must not have asked for config.
        AdItem item = PreloadManager.getInstance().getNextPlayItem();
        assertTrue(item.getVideoFile().isFile());
        assertTrue(item.getIndexFile().isFile());
        assertTrue(stand.received("config").isEmpty());

        // After a restart the stored UDID remains, so this launch asks for config and does not
        // post active again; the active count stays at 1.
        restartProcess();
        launch();
        await("config", () -> stand.received("config").size() == 1);
        assertEquals(1, stand.received("active").size());
    }

    @Test
    public void configRefusedForUnknownDeviceActivatesAgain() throws Exception {
        launch();
        await("activation", () -> sdk.getPreferences().getUDID() != null);
        // A fresh server and handler that have never seen this device replace the old ones, so the
        // request counts start again from zero.
        server.stop();
        server = standin.AdServer.startAndPoint();
        System.setProperty("dorrarex.server", server.baseUrl());
        stand = server.handler(standin.DorrarexHandler.class);

        restartProcess();
        launch();
        // One active post on the new server means the refused config made the SDK activate again,
        // and no config request was counted.
        await("activation again", () -> stand.received("active").size() == 1);
        assertTrue(stand.received("config").isEmpty());
    }

    @Test
    public void refusedStartIsSentOnce() throws Exception {
        stand.refused.add("active");
        launch();
        await("refused start", () -> posts("active") > 0);
        // The pause gives any retry time to appear in the log. The assertion that follows then
        // demands exactly one post.
        Thread.sleep(500);
        assertEquals(1, posts("active"));
    }

    private int posts(String api) {
        synchronized (server.log) {
            return Collections.frequency(server.log, "127.0.0.1 /api-rest/v4/" + api + "/" + APP_ID);
        }
    }

    @Test
    public void adListWithAnEmptyEvictionListIsLoaded() throws Exception {
        // Refusing ads stops the SDK fetching the list itself; the test delivers its own list
        // through PreloadCallback instead.
        stand.refused.add("ads");
        launch();
        await("activation", () -> sdk.getPreferences().getUDID() != null);
        // Each entry's video and endCard fields name a data file. Each field is replaced by a URL
        // field and by the hex MD5 of that file, so the downloads pass their checksum check.
        JSONArray ads = new JSONArray(new String(Files.readAllBytes(server.dataFile("dorrarex/ads.json").toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < ads.length(); i++) {
            for (String kind : new String[]{"video", "endCard"}) {
                File file = server.dataFile("dorrarex/" + ads.getJSONObject(i).remove(kind));
                ads.getJSONObject(i).put(kind + "URL", "http://cdn.dorrarex.test/creatives/" + file.getName())
                        .put(kind + "MD5", Utils.hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
            }
        }
        // Calls the callback directly with status "1000" and an empty evictCampaignIds array,
        // which is the case under test.
        new PreloadCallback(new PreloadAdListModel(sdk)).onResponse(new JSONObject().put("status", "1000")
                .put("evictCampaignIds", new JSONArray()).put("preloadVideos", ads));
        await("a preloaded ad", () -> PreloadManager.getInstance().getNextPlayItem() != null);
    }

    @Test
    public void creativeNotMatchingItsMd5IsNotKept() throws Exception {
        // The handler serves this file damaged, so its MD5 no longer matches.
        stand.damaged.add("video-7001.mp4");
        launchAndPreload();
        AdItem playable = PreloadManager.getInstance().getNextPlayItem();
        // The damaged 7001 is skipped, so 7002 is the next playable ad.
        assertEquals(7002, playable.getCampaignId());
        // After a short wait, any item left for campaign 7001 must have no video file.
        Thread.sleep(300);
        for (AdItem item : PreloadManager.getInstance().getPreloadList()) {
            assertTrue(item.getCampaignId() != 7001 || !item.getVideoFile().exists());
        }
    }
}
