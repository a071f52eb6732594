package com.zalrelor.youlansdk.utils;

import com.zalrelor.youlansdk.AdDispatcher;
import com.zalrelor.youlansdk.AdManager;
import com.zalrelor.youlansdk.entity.AdResponse;
import com.zalrelor.youlansdk.utils.serialization.RequestSerializer;

import java.util.HashMap;

/**
 * Sends the events of a shown ad to the event URL, as JSON {type, url, pk, timestamp}. Types: 2
 * impression, 11 click, 20 close, 21 auto-close, 22 play start, 23 play end, 29/30/31 the
 * quartiles. Nothing is sent without an ad.
 */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    static class Event {
        int type;
        String url;
        String pk;
        long timestamp;
    }

    public void report(AdResponse response, int type) {
        if (response == null || response.getCreative() == null) {
            return;
        }
        Event event = new Event();
        event.type = type;
        event.url = response.getCreative().url;
        event.pk = AdManager.getPk();
        event.timestamp = System.currentTimeMillis();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("clid", AdManager.getClientId());
        headers.put("Content-Type", "application/json");
        HttpClient.postAsync(AdDispatcher.getInstance().getEventUrl(),
                RequestSerializer.serialize(event).getBytes(), headers, null);
    }
}
