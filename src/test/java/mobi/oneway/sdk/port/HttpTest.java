/*
 * Drives the Http port through a TestPage. The bridge answers each call at once through
 * onCallback, and the result comes later as an HTTP event script with status COMPLETE or FAILED
 * and the request id first. Argument arrays hold the request id, the URL, the headers as
 * name/value pairs and, for post, the body. The escaped quotes and "\/" in the assertions come
 * from the reply being JSON inside a script.
 */
package mobi.oneway.sdk.port;

import static org.junit.Assert.assertTrue;

import mobi.oneway.sdk.RecordingWebView;
import mobi.oneway.sdk.TestPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class HttpTest {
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
    public void getHeadAndPostAnswerThePageThroughEvents() {
        page.call("Http", "get", "[\"r1\",\"http://webapp.sdk.test/config.json?appId=a1\",[[\"X-A\",\"1\"]],5000,5000]");
        // the bridge answers at once; the body comes later, from a request made off the main thread
        assertTrue(page.got("onCallback(\"cb1\",\"OK\",[\"r1\"])"));
        String get = page.await("\"HTTP\",\"COMPLETE\",[\"r1\"");
        assertTrue(get, get.contains("\\\"appId\\\": \\\"a1\\\"") && get.contains(",200,[") && get.contains("[\"Content-type\",\"application\\/json\"]"));

        page.call("Http", "head", "[\"r2\",\"http://webapp.sdk.test/media/ad.mp4\",[],5000,5000]");
        String head = page.await("\"HTTP\",\"COMPLETE\",[\"r2\"");
        assertTrue(head, head.contains("[\"Content-type\",\"video\\/mp4\"]") && head.contains(",200,"));

        // This is a static field, set for this post and cleared straight after so other tests
        // don't see it.
        Http.currentTestCampaignId = "c9";
        page.call("Http", "post", "[\"r3\",\"http://webapp.sdk.test/getCampaign?sessionId=s2\",\"{\\\"k\\\":1}\",null,5000,5000]");
        Http.currentTestCampaignId = null;
        String post = page.await("\"HTTP\",\"COMPLETE\",[\"r3\"");
        // 7 is the length of the posted body {"k":1}.
        assertTrue(post, post.contains("\\\"campaignId\\\":\\\"c9\\\"") && post.contains("\\\"received\\\":7"));
    }

    @Test
    public void aFailedRequestReportsFailed() {
        page.call("Http", "get", "[\"r4\",\"not a url\",null,5000,5000]");
        page.await("\"HTTP\",\"FAILED\",[\"r4\",\"not a url\",\"java.net.MalformedURLException");
    }

    @Test
    public void badHeadersAnswerTheCallbackWithTheErrorCode() {
        // "no-pair" isn't a pair, so the callback answers with MAPPING_HEADERS_FAILED followed by
        // the id, rather than with the id alone.
        page.call("Http", "post", "[\"r5\",\"http://webapp.sdk.test/getCampaign\",\"\",[\"no-pair\"],5000,5000]");
        assertTrue(page.got("onCallback(\"cb1\",\"OK\",[\"MAPPING_HEADERS_FAILED\",[\"r5\"]])"));
    }
}
