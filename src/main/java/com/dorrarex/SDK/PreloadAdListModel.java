/*
 * Requests a batch of preloadable ads from the ads endpoint and handles the server's list of
 * campaigns to evict. requestPreload posts a request built from the items that are already ready.
 * The response reaches PreloadCallback, which passes any eviction array to
 * filterAndDispatchEvictions. That method either updates each campaign in place or collects it for
 * eviction. Collected campaigns go through an asynchronous chain (EvictCallback, then
 * CampaignMapCallback, then DelayedCleanup) that removes stored rows and files before the response
 * is parsed. When nothing is collected, the response is parsed at once.
 */
package com.dorrarex.SDK;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PreloadAdListModel extends ApiRequestBase
{
    PreloadAdListModel(Dorrarex dorrarex)
    {
        super(dorrarex);
    }

    @Override
    public void initialize(Context context)
    {
        // The handler is bound to the main looper, so its handleMessage always runs on the UI
        // thread, whichever thread posts the message.
        this.handler = new ApiModelHandler(this, context.getMainLooper());
    }

    @Override
    public ResponseCallback2 getRequestContext()
    {
        // Each request gets a fresh PreloadCallback that points back at this model, and that is
        // the route by which responses reach filterAndDispatchEvictions.
        return new PreloadCallback(this);
    }

    protected void requestPreload(final boolean isAllow4G, int type)
    {
        // The request is skipped when there is no network or when the configured preload mode is
        // 0. Nothing is queued for later in that case; the method only logs and returns.
        if (Utils.isNetworkAvailable(this.context) == false            ||
                ConfigManager.getInstance().getPreloadMode() == 0)
        {
            Logger.logWarn("Dorrarex", "current network status not match config.");
            return;
        }

        PreloadManager dataManager = PreloadManager.getInstance();
        // The ready items are given to the request builder together with the 4G flag and the type.
        ArrayList<AdItem> readyItemList = dataManager.getOnlineReadyItems();

        PreloadRequestBuilder requestBuilder = new PreloadRequestBuilder(
                this.dorrarex.getPreferences(),
                readyItemList,
                isAllow4G,
                type);
        this.postRequest(EndpointConfig.adsEndpoint, requestBuilder);
    }

    /**
     * An entry whose expire time is 0 is evicted, unless it is the campaign currently playing;
     * that campaign only has its fields updated. Any other expire time updates the campaign in
     * place. Example: with campaign 7 playing, an entry {7, expire 0} is updated and an entry {8,
     * expire 0} is evicted.
     */
    void filterAndDispatchEvictions(JSONArray _cIdsJArr, JSONObject resultJson)
    {
        // A null array does nothing at all; an empty array has nothing to evict, so the response
        // is parsed at once.
        if (_cIdsJArr != null && _cIdsJArr.length() > 0)
        {
            int size = _cIdsJArr.length();

            List<AdItem> evictAds = new ArrayList<AdItem>();
            for (int i=0; i<size; i++)
            {
                try
                {
                    JSONObject cIdsJobj = (JSONObject) _cIdsJArr.get(i);
                    AdItem adItem = AdItem.fromJsonBrief(cIdsJobj);

                    if (adItem.getExpireTime() == 0)
                    {
                        // With no current ad data there is no campaign to protect, so the entry is
                        // evicted.
                        if (this.dorrarex.getCurrentAdData() != null)
                        {
                            // A current ad that is not playing does not protect its campaign from
                            // eviction.
                            if (this.dorrarex.isPlaying())
                            {
                                if (adItem.getCampaignId() != this.dorrarex.getCurrentAdData().getCampaignId())
                                {
                                    // evict
                                    evictAds.add(adItem);
                                }
                                else
                                {
                                    // update field
                                    PreloadManager.getInstance().updateCampaignFromJson(adItem.getCampaignId(), cIdsJobj);
                                }
                            }
                            else
                            {
                                // evict
                                evictAds.add(adItem);
                            }
                        }
                        else
                        {
                            // evict
                            evictAds.add(adItem);
                        }
                    }
                    else
                    {
                        // not expire, update only
                        PreloadManager.getInstance().updateCampaignFromJson(adItem.getCampaignId(), cIdsJobj);
                    }
                }
                catch (JSONException e)
                {
                    // A malformed entry is logged and skipped, and the remaining entries are still
                    // processed.
                    e.printStackTrace();
                }
            }

            int evictCount = evictAds.size();
            if (evictAds.size() > 0)
            {
                String[] evictCIds = new String[evictCount];
                for (int i=0; i<evictCount; i++)
                {
                    // The current ad is checked again through the shared instance. An entry that
                    // matches it while it is playing leaves its slot in evictCIds as null.
                    if (Dorrarex.sharedInstance().getCurrentAdData() != null && Dorrarex.sharedInstance().isPlaying())
                    {
                        if(evictAds.get(i).getCampaignId() != Dorrarex.sharedInstance().getCurrentAdData().getCampaignId())
                        {
                            evictCIds[i] = String.valueOf(evictAds.get(i).getCampaignId());
                        }
                    }
                    else
                    {
                        evictCIds[i] = String.valueOf(evictAds.get(i).getCampaignId());
                    }
                }

                DataManager dataManager = DataManager.getInstance(Dorrarex.sharedInstance().getAppContext());
                // Loads every stored AdItem asynchronously. EvictCallback then matches the rows
                // against evictCIds, deletes them, and in the end parses resultJson.
                dataManager.findAll(
                        AdItem.class,
                        new EvictCallback(this, evictCount, evictCIds, resultJson),
                        false);
            }
            else
            {
                // Nothing needs evicting, so the new response is parsed immediately.
                PreloadManager.getInstance().parsePreloadVideos(resultJson);
            }
        }
        else if (_cIdsJArr != null)
        {
            // Nothing needs evicting, so the new response is parsed immediately.
            PreloadManager.getInstance().parsePreloadVideos(resultJson);
        }
    }
}
