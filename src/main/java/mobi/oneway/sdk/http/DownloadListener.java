/*
 * Receives byte counts while a WebRequest copies its response, and once when it finishes.
 */
package mobi.oneway.sdk.http;

public interface DownloadListener {
    void onProgress(int contentLength, int count, HttpResponse resp);

    void onComplete(int contentLength, int count, HttpResponse resp);
}
