/*
 * Callback for a boolean download event; SplashView.saveCache passes true.
 */
package com.dorrarex.SDK;

public interface DownloadEventListener {
    void onDownloadEvent(boolean z);
}
