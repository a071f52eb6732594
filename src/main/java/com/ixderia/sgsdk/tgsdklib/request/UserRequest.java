/*
 * Base for user-account calls: every request carries the current tgid, and a response counts as a
 * user only when its user object has an id.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest extends ApiRequest {
    @Override
    protected Map<String, String> parseResponse(JSONObject response) {
        Map<String, String> result = null;
        try {
            if (response.has("user")) {
                JSONObject user = response.getJSONObject("user");
                if (user.has("id")) {
                    result = new HashMap<>();
                    Iterator<String> keys = user.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every field of the user object is turned into its string form, so
                        // numbers and nested objects arrive as text. A JSONException, e.g. when
                        // user is not an object, leaves the result null.
                        result.put(key, String.valueOf(user.get(key)));
                    }
                }
            }
        } catch (JSONException ignore) {
        }
        return result;
    }

    @Override
    protected void buildParams() {
        super.buildParams();

        String tgid = TGSDK.getInstance().tgid;
        // An unset tgid is sent as an empty string, so the parameter is always present.
        if (tgid == null) {
            tgid = "";
        }

        params.put("tgid", tgid);
    }
}
