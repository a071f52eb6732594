/*
 * Passes the pages' console messages to the SDK's log.
 */
package mobi.oneway.sdk.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import mobi.oneway.sdk.util.Logger;

public class SdkWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        Logger.debug("js: " + message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
        return true;
    }
}
