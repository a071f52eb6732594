/*
 * Receives every stored AdItem row and keeps those whose campaign id is on the eviction list. It
 * then deletes the listed campaigns from storage by campaignID. The kept records are passed to
 * CampaignMapCallback so their files can be checked and removed. On a lookup error, the preload
 * response is parsed directly.
 */
package com.dorrarex.SDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class EvictCallback implements DataCallback
{
    final PreloadAdListModel outer;
    /**
     * Length used when scanning campaignIds.
     */
    final int count;
    final String[] campaignIds;
    final JSONObject evictJson;

    EvictCallback(PreloadAdListModel akThis, int count, String[] campaignIds, JSONObject evictJson)
    {
        this.outer = akThis;
        this.count = count;
        this.campaignIds = campaignIds;
        this.evictJson = evictJson;
    }

    @Override
    public void onSuccess(Object o)
    { // remove data from DB and local file system
        // The result is a list of column maps, one per stored row, and each map is converted to an
        // AdItem.
        List dataList = (List<HashMap>) o;

        List<AdItem> adDataList = new ArrayList<AdItem>();
        // With no stored rows, nothing is deleted, and on this path the response is not parsed.
        if (dataList != null && dataList.size() > 0)
        {
            for (HashMap data : (List<HashMap>) dataList)
            {
                AdItem adItem = AdItem.fromMap(data);
                adDataList.add(adItem);
            }

            Map campaignMap = new HashMap();
            // filter the data
            int count = adDataList.size();
            // For each id to evict, the first stored record with the same campaign id goes into
            // the map and the inner loop stops. Example: ids ["5","9"] and stored campaigns 3, 5
            // and 9 give a map holding 5 and 9.
            for (int i=0; i<this.count; i++)
            {
                for (int j=0; j<count; j++)
                {
                    if (campaignIds[i].equals(String.valueOf(adDataList.get(j).getCampaignId())))
                    {
                        try {
                            campaignMap.put(String.valueOf(adDataList.get(j).getCampaignId()), adDataList.get(j));
                            break;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            DataManager dataManager = DataManager.getInstance(Dorrarex.sharedInstance().getAppContext());
            // Deletion uses the full id array, not only the ids found in storage.
            dataManager.delete(AdItem.class, "campaignID", this.campaignIds, new CampaignMapCallback(this, campaignMap));
        }
    }

    @Override
    public void onError(Error error)
    {
        PreloadManager.getInstance().parsePreloadVideos(this.evictJson);
    }
}
