/*
 * Turns JSON text into an instance of the given class through one shared Gson.
 */
package com.zalrelor.youlansdk.utils.parsing;

import com.google.gson.Gson;

public class JsonParser {
    private static final Gson gson = new Gson();

    public static <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
