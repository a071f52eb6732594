/*
 * Runs on each connectivity change: when the network is back it checks the activation or config
 * again and asks for the preload list.
 */
package com.dorrarex.SDK;

class NetworkChangeCallback implements Runnable {
    private final Dorrarex dorrarex;

    NetworkChangeCallback(Dorrarex dorrarex) {
        this.dorrarex = dorrarex;
    }

    @Override
    public void run() {
        if (dorrarex.sdkInitialized && NetworkUtils.isNetworkAvailable(dorrarex.getAppContext())) {
            dorrarex.checkFirstLaunch();
            dorrarex.prepareOrientation();
        }
    }
}
