package com.dorrarex.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DorrarexStartTest extends DorrarexTestBase {

    @Test
    public void firstLaunchActivatesAndPreloadsLaterLaunchFetchesConfig() throws Exception {
        launchAndPreload();
        assertEquals(1, stand.received("active").size());
        AdItem item = PreloadManager.getInstance().getNextPlayItem();
        assertTrue(item.getVideoFile().isFile());
        assertTrue(item.getIndexFile().isFile());
        assertTrue(stand.received("config").isEmpty());

        restartProcess();
        launch();
        await("config", () -> stand.received("config").size() == 1);
        assertEquals(1, stand.received("active").size());
    }

    @Test
    public void configRefusedForUnknownDeviceActivatesAgain() throws Exception {
        launch();
        await("activation", () -> sdk.getPreferences().getUDID() != null);
        server.stop();
        server = standin.AdServer.startAndPoint();
        System.setProperty("dorrarex.server", server.baseUrl());
        stand = server.handler(standin.DorrarexHandler.class);

        restartProcess();
        launch();
        await("activation again", () -> stand.received("active").size() == 1);
        assertTrue(stand.received("config").isEmpty());
    }

    @Test
    public void refusedStartIsSentOnce() throws Exception {
        stand.refused.add("active");
        launch();
        await("refused start", () -> posts("active") > 0);
        Thread.sleep(500);
        assertEquals(1, posts("active"));
    }

    private int posts(String api) {
        synchronized (server.log) {
            return Collections.frequency(server.log, "127.0.0.1 /api-rest/v4/" + api + "/" + APP_ID);
        }
    }

    @Test
    public void creativeNotMatchingItsMd5IsNotKept() throws Exception {
        stand.damaged.add("video-7001.mp4");
        launchAndPreload();
        AdItem playable = PreloadManager.getInstance().getNextPlayItem();
        assertEquals(7002, playable.getCampaignId());
        Thread.sleep(300);
        for (AdItem item : PreloadManager.getInstance().getPreloadList()) {
            assertTrue(item.getCampaignId() != 7001 || !item.getVideoFile().exists());
        }
    }
}
