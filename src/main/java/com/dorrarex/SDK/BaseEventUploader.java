/*
 * Packs a list of event maps into one JSON object holding an events array, then passes it to the
 * subclass's sendEvents along with the list it came from. An empty list sends nothing.
 */
package com.dorrarex.SDK;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseEventUploader implements ListFetcher {

    public Context context;

    public BaseEventUploader(Context context) {
        this.context = context;
    }

    @Override
    public void fetch(List items, ListCallback listCallback) {
        // Copies the input first, so changes to the caller's list during the loop do not affect
        // what is built or sent.
        CopyOnWriteArrayList<Map> dataMapList = new CopyOnWriteArrayList(items);

        if (dataMapList != null && dataMapList.size() != 0) {

            JSONObject jsonObject = new JSONObject();

            JSONArray events = new JSONArray();

            try {

                for (Map map : dataMapList) {
                    JSONObject jsonObject1 = new JSONObject(map);

                    events.put(jsonObject1);

                }

                jsonObject.put("events", events);


            } catch (Exception e) {

                // A failure while building is only logged, and sending still goes ahead with the
                // partly built object.
                e.printStackTrace();
            }


            if (jsonObject != null) {

                sendEvents(jsonObject, dataMapList, listCallback);

            }

        }

    }


    protected abstract void sendEvents(JSONObject jsonObject, List eventData, ListCallback listCallback);

}
