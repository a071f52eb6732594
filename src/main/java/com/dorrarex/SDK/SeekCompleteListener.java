/*
 * Restarts the video whenever a seek finishes; onPrepared installs it only on a later prepare.
 */
package com.dorrarex.SDK;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoFragment fragment;

    SeekCompleteListener(VideoFragment videoFragment) {
        fragment = videoFragment;
    }
    @Override
    public void onSeekComplete(MediaPlayer player) {
        fragment.videoView.start();
    }
}
