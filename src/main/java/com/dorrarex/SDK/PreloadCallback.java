/*
 * Receives the preload response for a PreloadAdListModel and routes it. An exceed count is stored
 * on the SDK, an eviction list goes through the model's eviction chain, and otherwise the preload
 * videos are parsed directly. After a response, and after an error whose message parses as JSON,
 * it triggers the expose and default-track queries.
 */
package com.dorrarex.SDK;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class PreloadCallback implements ResponseCallback2
{
    final private PreloadAdListModel outer;

    PreloadCallback(PreloadAdListModel akThis)
    {
        this.outer = akThis;
    }

    @Override
    public void onResponse(JSONObject resultJson)
    {
        try
        {
            // ifExceed is optional; when present, it is stored on the SDK instance before
            // evictions are handled.
            if (resultJson.has("ifExceed"))
            {
                this.outer.dorrarex.setExceedCount(resultJson.getInt("ifExceed"));
            }

            if (resultJson.has("evictCampaignIds"))
            {
                JSONArray _cIdsJArr = resultJson.getJSONArray("evictCampaignIds");
                this.outer.filterAndDispatchEvictions(_cIdsJArr, resultJson);
            }
            else
            {
                PreloadManager.getInstance().parsePreloadVideos(resultJson);
            }
        }
        catch(Exception ex)
        {
            // Any failure while reading the response falls back to parsing it directly, so new ads
            // are still loaded even if eviction handling threw.
            PreloadManager.getInstance().parsePreloadVideos(resultJson);
            ex.printStackTrace();
        }

        // process other data
        this.outer.dorrarex.queryExposeData();
        // These queries run after every response, on both the eviction path and the direct-parse
        // path. They do not wait for the asynchronous eviction chain to finish.
        this.outer.dorrarex.queryDefaultTrackData();
    }

    @Override
    public void onError(Error error)
    {
        // An error with a null or empty message is ignored entirely, and the follow-up queries are
        // not run.
        if (error != null && !TextUtils.isEmpty(error.getMessage()))
        {
            Logger.logError("Dorrarex", ErrorCode2.API_ERROR_CODE_PRELOAD.toString(), error.getMessage() );
            try
            {
                JSONTokener errorJson = new JSONTokener(error.getMessage());
                Object objRet = null;
                if (errorJson != null)
                {
                    // If the message is not valid JSON, nextValue throws, and the expose and
                    // default-track queries below are skipped.
                    objRet = errorJson.nextValue();
                }

                this.outer.dorrarex.queryExposeData();
                this.outer.dorrarex.queryDefaultTrackData();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
