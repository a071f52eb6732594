/*
 * Unless playback has finished, schedules the close 700 ms later on the fragment's handler; each
 * tap in that window schedules another run.
 */
package com.dorrarex.SDK;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final VideoFragment parent;

    CloseClickListener(VideoFragment videoFragment) {
        this.parent = videoFragment;
    }
    @Override
    public void onClick(View view) {
        if(!parent.finished) {
            // close button click listener
            parent.handler.postDelayed(new CloseDelayRunnable(this), 700);
        }
    }
}
