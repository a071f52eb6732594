package com.zalrelor.youlansdk.listeners;

/**
 * Calls of the landing page's script object.
 */
public interface AdWebViewListener {
    void close();

    void hideClose();

    void hideReplay();

    void replay();
}
