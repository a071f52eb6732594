/*
 * A tracking URL that failed and was stored, keyed by the time it was stored.
 */
package com.dorrarex.SDK;

class DefaultTrackItem {
    private final String trackKey;
    private final String trackValue;

    DefaultTrackItem(String trackKey, String trackValue) {
        this.trackKey = trackKey;
        this.trackValue = trackValue;
    }

    String getTrackKey() { return trackKey; }

    String getTrackValue() { return trackValue; }
}
