/*
 * Gives out one lazily built AdData per holder. getAdData is synchronized, so concurrent first
 * calls still create only one.
 */
package com.dorrarex.SDK;

/**
 * Holds the shared AdData instance, created on first use.
 */

public class AdDataHolder {

    private AdData adData = null;

    AdDataHolder() {
    }

    public final static AdDataHolder getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized AdData getAdData() {
        if (adData == null)
            adData = new AdData();

        return adData;
    }


}
