/*
 * Player lifecycle notifications; the WithUrl variants also pass the URL of the media being
 * played.
 */
package com.dorrarex.SDK;

interface PlayerCallback {
    void onReady();

    void onReadyWithUrl(String currentPlayUrl);

    void onFinish();

    void onFinishWithUrl(String currentPlayUrl);

    void onError();

    void onClose();

    void onReplay();
}
