/*
 * Holds one play-progress tracking point: a checkpoint value read as a float from a
 * play_percentage entry, and its URL list, which stays null when the entry has no urls.
 */
package com.dorrarex.SDK;

import java.io.Serializable;
import java.util.ArrayList;

public class Checkpoint implements Serializable {
    private static final long serialVersionUID = 2146608191319733713L;
    private float checkpoint;
    private ArrayList<String> urls;

    public float getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(float checkpoint) {
        this.checkpoint = checkpoint;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

}
