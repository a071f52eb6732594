package mobi.oneway.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import mobi.oneway.sdk.env.AppContext;
import mobi.oneway.sdk.env.SdkCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class OnewaySdkTest {
    /**
     * Built fresh before each test, so callback ids restart at cb1.
     */
    private TestPage page;

    @Before
    public void start() throws Exception {
        page = new TestPage();
    }

    @After
    public void stop() {
        page.stop();
    }

    @Test
    public void startSetsContextLoadsConfigAndShowsThePage() throws Exception {
        assertEquals("app-7", AppContext.getAppId());
        assertEquals(page.host, AppContext.getActivity());
        assertEquals("http://webapp.sdk.test/webapp.html", SdkCache.getConfig().getUrl());
        assertEquals("webapp-1", SdkCache.getReleaseName());
        String path = SdkCache.getWebAppPath();
        assertEquals("file://" + path, shadowOf(page.webView).getLastLoadedUrl());
        String html = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        assertTrue(html.contains("http://webapp.sdk.test/getCampaign"));
        assertTrue(page.server.log.contains("webapp.sdk.test /config.json"));
    }

    @Test
    public void theBridgeCallsOnlyPortMethodsMarkedForThePage() {
        page.call("Intent", "getAppStorePackageName", "[]");
        assertTrue(page.got("onCallback(\"cb1\",\"ERROR\",[\"java.lang.NoSuchMethodException: Intent.getAppStorePackageName with 0 arguments\"])"));
        page.call("Nothing", "open", "[]");
        // An unknown port name fails earlier, with ClassNotFoundException, under the second call's
        // id cb2.
        assertTrue(page.got("onCallback(\"cb2\",\"ERROR\",[\"java.lang.ClassNotFoundException"));
    }
}
