/*
 * Runs after the evicted AdItem rows are deleted. It reloads the preload list, then checks, for
 * each evicted ad, whether any stored file entry still uses the same video or end card. It then
 * schedules parsing of the response 500 ms later on the SDK's handler. If the delete fails, the
 * response is parsed immediately and no file cleanup happens.
 */
package com.dorrarex.SDK;

import com.dorrarex.SDK.orm.ADFileDataItem;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class CampaignMapCallback implements DataCallback
{
    final EvictCallback evictCallback;
    /**
     * Maps campaign id strings to the evicted AdItem records that EvictCallback built.
     */
    final Map campaignMap;

    CampaignMapCallback(EvictCallback evictCallback, Map campaignMap)
    {
        this.evictCallback = evictCallback;
        this.campaignMap = campaignMap;
    }

    @Override
    public void onSuccess(Object o) {
        // parse new ads
        PreloadManager.getInstance().reloadPreloadList(false, false);

        // need check is has other campaigns use the video or endcard.
        Set set = campaignMap.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            // Both lookups below are asynchronous. Their callbacks delete files only when a lookup
            // returns no rows.
            AdItem adItem = (AdItem) entry.getValue();

            // check video
            DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).
                    findByColumn(ADFileDataItem.class,
                            "videoMD5",
                            adItem.getVideoMd5(),
                            new VideoMd5Callback(this, adItem),
                            false);

            // check end card
            DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).
                    findByColumn(ADFileDataItem.class,
                            "endCardMD5",
                            adItem.getEndCardMd5(),
                            new EndCardMd5Callback(this, adItem),
                            false);
        }

        // The response is parsed after a fixed 500 ms delay rather than after the lookups
        // complete; nothing here waits for their callbacks.
        this.evictCallback.outer.dorrarex.getHandler().postDelayed(
                new DelayedCleanup(this), 500);
    }

    @Override
    public void onError(Error error)
    {
        PreloadManager.getInstance().parsePreloadVideos(this.evictCallback.evictJson);
    }
}
