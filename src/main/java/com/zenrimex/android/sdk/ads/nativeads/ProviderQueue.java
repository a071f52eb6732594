package com.zenrimex.android.sdk.ads.nativeads;

import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The providers of one round in config order. With optimization a provider that failed is left
 * out of the later rounds.
 */
class ProviderQueue {
    private final List<YumiProviderBean> providers;
    private final boolean optimized;
    private final LinkedList<YumiProviderBean> queue = new LinkedList<YumiProviderBean>();

    ProviderQueue(List<YumiProviderBean> providers, boolean optimized) {
        this.providers = new ArrayList<YumiProviderBean>(providers);
        this.optimized = optimized;
        reset();
    }

    boolean isEmpty() {
        return providers.isEmpty();
    }

    /** The next provider of the round, or null when all were tried. */
    YumiProviderBean pollProvider() {
        return queue.poll();
    }

    void onProviderFailed(YumiProviderBean provider) {
        if (optimized) {
            providers.remove(provider);
        }
    }

    /** A new round starts with every provider. */
    void reset() {
        queue.clear();
        queue.addAll(providers);
    }
}
