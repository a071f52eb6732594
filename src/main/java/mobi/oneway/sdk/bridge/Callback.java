/*
 * The answer to one bridge call: call(...) hands its values to the web app's callback of the same
 * id.
 */
package mobi.oneway.sdk.bridge;

import mobi.oneway.sdk.web.EventReporter;

public class Callback {
    private final String callbackId;

    public Callback(String callbackId) {
        this.callbackId = callbackId;
    }

    public void call(Object... params) {
        EventReporter.getInstance().callback(callbackId, "OK", params);
    }

    void error(Object... params) {
        EventReporter.getInstance().callback(callbackId, "ERROR", params);
    }
}
