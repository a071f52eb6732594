/*
 * Turns any object's fields into JSON text through one shared Gson.
 */
package com.zalrelor.youlansdk.utils.serialization;

import com.google.gson.Gson;

public class RequestSerializer {
    private static final Gson gson = new Gson();

    public static String serialize(Object request) {
        return gson.toJson(request);
    }
}
