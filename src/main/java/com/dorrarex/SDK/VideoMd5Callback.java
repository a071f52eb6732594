/*
 * Finishes the reference check for one evicted ad's video. When the lookup by video MD5 finds no
 * stored file entry, the cached video file is deleted asynchronously. Lookup errors are ignored.
 */
package com.dorrarex.SDK;

import java.util.List;

class VideoMd5Callback implements DataCallback
{
    final private CampaignMapCallback campaignMapCallback;
    final AdItem adItem;
    VideoMd5Callback(CampaignMapCallback akThis, AdItem adItem)
    {
        this.campaignMapCallback = akThis;
        this.adItem = adItem;
    }

    @Override
    public void onSuccess(Object o)
    {
        List campaignsList = (List) o;
        // A null result and an empty list are treated the same way.
        if (campaignsList == null || campaignsList.size() == 0)
        {
            // no stored file entry uses this video any more, delete it from file system
            FileCacheEngine.getInstance().deleteAsync(
                    this.adItem.getVideoFile().getAbsolutePath());
        }
    }

    @Override
    public void onError(Error error)
    {

    }
}
