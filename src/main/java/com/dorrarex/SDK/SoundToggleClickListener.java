/*
 * Flips the mute state and reports it with the last polled second. The flag flips even when mute
 * or unmute left the player unchanged because the player was not playing.
 */
package com.dorrarex.SDK;

import android.view.View;

class SoundToggleClickListener implements View.OnClickListener{
    final VideoFragment fragment;

    SoundToggleClickListener(VideoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        if(fragment.muted){
            fragment.unmute();
            fragment.muted = false;
        }else{
            fragment.mute();
            fragment.muted = true;
        }
        if(fragment.playListener != null) {
            fragment.playListener.onSoundMuteChanged(fragment.muted, fragment.currentSecond);
        }
    }
}
