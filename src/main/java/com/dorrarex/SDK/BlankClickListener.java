/*
 * Does nothing, but its presence makes the video clickable, so taps on it don't reach the
 * container's full-screen listener.
 */
package com.dorrarex.SDK;

import android.view.View;

class BlankClickListener implements View.OnClickListener{
    final VideoFragment fragment;

    BlankClickListener(VideoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {

    }
}
