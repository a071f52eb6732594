/*
 * On a tap on the area around the video, asks the host for full screen, but only when
 * videoClickSwitch is 1 and the host is still attached.
 */
package com.dorrarex.SDK;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener{
    final VideoFragment fragment;

    FullscreenClickListener(VideoFragment videoFragment){
        this.fragment = videoFragment;
    }
    @Override
    public void onClick(View view) {
        if(this.fragment.videoClickSwitch == 1 && fragment.callback != null) {
            this.fragment.callback.setFullScreen(true);
        }
    }
}
