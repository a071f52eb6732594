/*
 * Counterpart of the video check, for an evicted ad's end card. If no stored file entry still has
 * the same end-card MD5, both the unpacked end-card directory and its zip are deleted
 * asynchronously. A lookup error leaves both in place.
 */
package com.dorrarex.SDK;

import java.util.List;

class EndCardMd5Callback implements DataCallback
{
    final private CampaignMapCallback campaignMapCallback;
    final AdItem adItem;
    EndCardMd5Callback(CampaignMapCallback akThis, AdItem adItem)
    {
        this.campaignMapCallback = akThis;
        this.adItem = adItem;
    }

    @Override
    public void onSuccess(Object o)
    {
        List campaignsList = (List) o;
        if (campaignsList == null || campaignsList.size() == 0)
        {
            // delete unzip and loaded files from file system
            FileCacheEngine.getInstance().deleteAsync(this.adItem.getIndexFile().getParent());
            // The index file's parent directory was queued for deletion on the previous line; this
            // line removes the archive itself.
            FileCacheEngine.getInstance().deleteAsync(this.adItem.getZipFile().getAbsolutePath());
        }
    }

    @Override
    public void onError(Error error)
    {

    }
}
