/*
 * Marks the fragment finished. If a listener is set, it stops playback and reports the close at
 * the last polled second; exceptions are printed and swallowed.
 */
package com.dorrarex.SDK;

class CloseDelayRunnable implements Runnable{
    final CloseClickListener parent;

    CloseDelayRunnable(CloseClickListener closeClickListener) {
        this.parent = closeClickListener;
    }

    @Override
    public void run() {
        parent.parent.finished = true;
        try {
            if (parent.parent.playListener != null) {
                parent.parent.videoView.stopPlayback();
                parent.parent.playListener.onPlayerSkip(parent.parent.currentSecond);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
