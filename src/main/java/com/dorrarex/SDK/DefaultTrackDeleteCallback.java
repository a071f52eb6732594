/*
 * Logs the removal of a stored tracking URL that has now been sent.
 */
package com.dorrarex.SDK;

class DefaultTrackDeleteCallback implements DataCallback {
    private final Dorrarex dorrarex;

    DefaultTrackDeleteCallback(Dorrarex dorrarex) {
        this.dorrarex = dorrarex;
    }

    @Override
    public void onSuccess(Object object) {
        Logger.logDebug("Dorrarex", "stored tracking removed, " + dorrarex.defaultTrackMap.size() + " left");
    }

    @Override
    public void onError(Error error) {
        Logger.logError("Dorrarex", "stored tracking not removed " + error);
    }
}
