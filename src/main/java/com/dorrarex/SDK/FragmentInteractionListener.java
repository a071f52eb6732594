/*
 * Hosts must implement this or attaching throws; taps on the container call setFullScreen(true)
 * when enabled.
 */
package com.dorrarex.SDK;

public interface FragmentInteractionListener {
    void setFullScreen(boolean isFullscreen);
}
