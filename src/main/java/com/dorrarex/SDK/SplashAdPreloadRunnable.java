/*
 * Handed to PreloadManager.downloadSplashItem; running it flushes the ad cache of the handler's
 * Dorrarex.
 */
package com.dorrarex.SDK;

class SplashAdPreloadRunnable implements Runnable {
    final SplashAdPreloadHandler handler;

    SplashAdPreloadRunnable(SplashAdPreloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.manager.dorrarex.flushAdCache();
    }
}
