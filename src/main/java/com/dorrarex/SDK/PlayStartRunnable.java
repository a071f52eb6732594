/*
 * Reports progress 0 at the start of playback; onPrepared posts it only while a listener is set.
 */
package com.dorrarex.SDK;

class PlayStartRunnable implements Runnable {
    final VideoFragment fragment;

    PlayStartRunnable(VideoFragment videoFragment) {
        fragment = videoFragment;
    }
    @Override
    public void run() {
        fragment.playListener.onProgress(0.f);
    }
}
