/*
 * Receives the outcome of WebRequest.execute(callback) on the thread that called it.
 */
package mobi.oneway.sdk.http;

public interface HttpCallback {
    void onSuccess(HttpResponse response);

    void onError(Throwable e, HttpResponse response);
}
