/*
 * Polls the video every 300 ms on the fragment's handler and writes whole seconds back to the
 * fragment. It shows the close button near the end, fires each quartile once and fires a
 * play-threshold callback once. It reposts itself even after an exception, so only release's
 * callback removal stops it.
 */
package com.dorrarex.SDK;

import android.view.View;

class ProgressUpdateRunnable implements Runnable {
    int currentPosition;
    int totalDuration;
    boolean completed;
    final VideoFragment fragment;

    ProgressUpdateRunnable(VideoFragment videoFragment){
        this.fragment = videoFragment;
    }
    @Override
    public void run() {
        try {
            currentPosition = fragment.videoView.getCurrentPosition();
            totalDuration = fragment.videoView.getDuration();
            fragment.currentSecond = currentPosition / 1000;
            fragment.totalSecond = totalDuration / 1000;
            // Example: total 30 s, current 25 s and showCloseTime 5 leave 5 s, so the button
            // shows.
            if (fragment.totalSecond - fragment.currentSecond <= fragment.showCloseTime) {
                if (fragment.closeButton.getVisibility() != View.VISIBLE) {
                    fragment.closeButton.setVisibility(View.VISIBLE);
                }
            } else if (fragment.totalSecond - fragment.currentSecond > fragment.showCloseTime) {
                if (fragment.closeButton.getVisibility() != View.INVISIBLE) {
                    fragment.closeButton.setVisibility(View.GONE);
                }
            }
            // Example: 12000 of 40000 ms gives 0.3, which reports 0.25. A zero duration gives NaN
            // or infinity, which fails every band, so nothing is reported.
            float position = (float) currentPosition / (float) totalDuration;
            if (position - 0.25 >= 0 && position - 0.5 < 0) {
                if (!fragment.quarterReported) {
                    fragment.quarterReported = true;
                    fragment.playListener.onProgress(0.25f);
                }
            }
            if (position - 0.5 >= 0 && position - 0.75 < 0) {
                if (!fragment.halfReported) {
                    fragment.halfReported = true;
                    fragment.playListener.onProgress(0.5f);
                }
            }
            if (position - 0.75 >= 0 && position - 1.0f < 0) {
                if (!fragment.threeQuarterReported) {
                    fragment.threeQuarterReported = true;
                    fragment.playListener.onProgress(0.75f);
                }
            }
            fragment.progressBar.setProgress(currentPosition);
            if (!completed) {
                // report once 80% (longer than 10s) or 60% (up to 10s) has been played
                if (totalDuration / 1000 > 10 && currentPosition / 1000 >= (int) (0.8 * totalDuration) / 1000 ||
                        totalDuration / 1000 > 0 && totalDuration / 1000 <= 10 && currentPosition / 1000 >= (int) (0.6 * totalDuration) / 1000) {
                    if (fragment.playListener != null) {
                        fragment.playListener.onFinished();
                    }
                    completed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so polling continues after a failed tick.
        fragment.handler.postDelayed(fragment.progressRunnable, 300);
    }
}
