/*
 * Holds parsed ad tracking data built by AdItem.parseTpat: play_percentage entries become
 * Checkpoint objects, and postroll_click becomes a URL list. Either list is null when its key is
 * absent, so readers must check.
 */
package com.dorrarex.SDK;

import java.io.Serializable;
import java.util.ArrayList;

public class Tpat implements Serializable {
    private static final long serialVersionUID = 967582233603297554L;
    private ArrayList<Checkpoint> playPercentages;
    private ArrayList<String> postrollClickUrls;

    public ArrayList<Checkpoint> getPlayPercentages() {
        return playPercentages;
    }

    public void setPlayPercentages(ArrayList<Checkpoint> playPercentages) {
        this.playPercentages = playPercentages;
    }

    public ArrayList<String> getPostrollClickUrls() {
        return postrollClickUrls;
    }

    public void setPostrollClickUrls(ArrayList<String> postrollClickUrls) {
        this.postrollClickUrls = postrollClickUrls;
    }
}
