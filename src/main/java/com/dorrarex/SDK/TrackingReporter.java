/*
 * Callback for tracking requests. It ignores successful responses, and on error it saves the
 * tracking URL with the current time as a SaveDefaultTrackDataItem through DataManager.
 */
package com.dorrarex.SDK;

import android.content.Context;

import com.dorrarex.SDK.orm.SaveDefaultTrackDataItem;

import org.json.JSONObject;

public class TrackingReporter implements ResponseCallback2 {
    private String trackingUrl;

    @Override
    public void onResponse(JSONObject jsonObject) {
    }

    @Override
    public void onError(Error error) {
        // keep the failed tracking URL so it can be sent again later
        SaveDefaultTrackDataItem dataItem = new SaveDefaultTrackDataItem();

        // The time is stored as epoch milliseconds in a decimal string. trackingUrl is null unless
        // setTrackingUrl ran first, as TrackingAction arranges.
        dataItem.setTime(System.currentTimeMillis() + "");
        dataItem.setTrackingURL(trackingUrl);

        Context context = Dorrarex.sharedInstance().getAppContext();
        DataManager dataManager = DataManager.getInstance(context);
        // Both outcomes of the insert are ignored, so a save that fails is dropped without notice.
        dataManager.insert(dataItem,new DataCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

}
