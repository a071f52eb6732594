/*
 * Builds the preload request body: device info from the client plus a nested request with request
 * id, session token, orientation and a one-shot last campaign id. It then asks DataManager for all
 * stored AdItem rows and, from the callback, adds their short JSON forms as preloadvideos; on a
 * lookup error it falls back to the list given to the constructor and adds supportShare. The
 * request object is attached to data by reference, so keys the callback adds appear in data
 * whenever the callback runs.
 */
package com.dorrarex.SDK;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreloadRequestBuilder extends ApiCallbackBase {
    ArrayList<AdItem> preloadVideos;
    boolean supportShare;
    private LocalStore store;
    private int orientation;

    PreloadRequestBuilder(LocalStore store, ArrayList<AdItem> preloadVideos, boolean supportShare, int orientation) {
        this.preloadVideos = preloadVideos;
        this.supportShare = supportShare;
        this.store = store;
        this.orientation = orientation;
    }

    @Override
    public JSONObject build(ApiClient client, final ResponseCallback2 callback) {
        JSONObject data = null;
        data = client.buildDeviceInfo();
        final JSONObject request = new JSONObject();
        try {
            request.putOpt("requestID", Utils.generateRequestId(new Date()));
            request.putOpt("UDID", client.getSessionToken());
            request.putOpt("orientation", orientation);
            long lastCampaignId = store.getLong("lastCampaignId", -1);
            // The stored default of -1 and any value at or below 0 mean none, so the key is left
            // out.
            if (lastCampaignId > 0) {
                request.put("lastCampaignId", lastCampaignId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 拉取后置空
        store.putLong2("lastCampaignId", -1);

        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).findAll(AdItem.class, new DataCallback() {
            @Override
            public void onError(Error error) {
                if (preloadVideos != null && preloadVideos.size() > 0) {
                    // Iterates a copy so changes to preloadVideos during the loop do not affect
                    // it; each toShortString must be JSON text, or the whole array is skipped.
                    CopyOnWriteArrayList<AdItem> tmp = new CopyOnWriteArrayList<>(preloadVideos);
                    try {
                        JSONArray videos = new JSONArray();
                        for (AdItem data : tmp) {
                            videos.put(new JSONObject(data.toShortString()));
                        }
                        request.put("preloadvideos", videos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // supportShare is put only on this error path.
                    request.put("supportShare", supportShare);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onSuccess(Object o) {
                List<HashMap> datas = (List) o;
                // A null or empty result leaves preloadvideos out of the request.
                if (datas != null && datas.size() > 0) {
                    List<AdItem> items = new ArrayList<>();
                    for (HashMap map : datas) {
                        AdItem item = AdItem.fromMap(map);
                        items.add(item);
                    }
                    try {
                        JSONArray videos = new JSONArray();
                        for (AdItem data : items) {
                            videos.put(new JSONObject(data.toShortString()));
                        }
                        request.put("preloadvideos", videos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, true);



        try {
            data.putOpt("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

}
