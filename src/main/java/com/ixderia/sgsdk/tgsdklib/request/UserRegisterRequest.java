/*
 * Registers a partner user with the extra info and setserver flags, and on success records whether
 * the reply marks the user as newly created.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserRegisterRequest extends UserRequest {

    public String userId;
    public String partnerId;

    private boolean newUser = false;

    @Override
    protected final Map<String, String> parseResponse(JSONObject response) {
        try {
            // newUser is set only when user.is_new equals the integer 1; a non-numeric is_new
            // throws JSONException and leaves it false.
            if (response.has("user")) {
                JSONObject userObj = response.getJSONObject("user");
                if (userObj.has("is_new") && (1 == userObj.getInt("is_new"))) {
                    newUser = true;
                }
            }
        } catch (JSONException ex) {
            newUser = false;
        }
        return super.parseResponse(response);
    }

    @Override
    protected final void buildParams() {
        super.buildParams();
        this.params.put("c", "user");
        this.params.put("a", "register");
        this.params.put("p_uid", this.userId);
        this.params.put("p_parter", this.partnerId);
        this.params.put("type", "parter");
        this.params.put("info", "true");
        this.params.put("setserver", "1");
    }

    @Override
    protected final String getBaseUrl() {
        return "s.adsdk.example/api_open.php?";
    }

    /**
     * Read after onSuccess; it is false until a reply marks the user as new.
     */
    public final boolean isNewUser() {
        return this.newUser;
    }
}
