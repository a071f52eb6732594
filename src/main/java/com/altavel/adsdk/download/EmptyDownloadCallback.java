/*
 * Ignores every download event; it backs the shared DownloadCallback.EMPTY_CALLBACK instance.
 */
package com.altavel.adsdk.download;

final class EmptyDownloadCallback implements DownloadCallback {
    @Override public void onStart(int id, long totalBytes) {}
    @Override public void onProgress(int id, long downloadedBytes, long totalBytes) {}
    @Override public void onSuccess(int id, String path) {}
    @Override public void onFailure(int id, int statusCode, String errMsg) {}
    @Override public void onRetry(int id) {}
}
