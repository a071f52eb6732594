/*
 * Runnable posted with a delay after eviction. It parses the preload response held by the chain's
 * EvictCallback once the file-reference lookups have been started.
 */
package com.dorrarex.SDK;

class DelayedCleanup implements Runnable
{
    final private CampaignMapCallback campaignMapCallback;
    DelayedCleanup(CampaignMapCallback akThis)
    {
        this.campaignMapCallback = akThis;
    }

    @Override
    public void run()
    {
        PreloadManager.getInstance().parsePreloadVideos(this.campaignMapCallback.evictCallback.evictJson);
    }
}
