/*
 * What a video fragment tells its activity: start with the duration, progress quarters, the play
 * threshold, the end, a skip at a second, a mute change and an error.
 */
package com.dorrarex.SDK;

interface VideoCallback {
    void onPlayerStart(int duration);

    void onProgress(float progress);

    void onFinished();

    void onPlayerFinished();

    void onPlayerSkip(int position);

    void onSoundMuteChanged(boolean muted, int position);

    void onPlayerError(Error error);
}
