/*
 * Receives the result of a splash action request for an ActionRequestManager. Both outcomes report
 * an event built from the manager's data. An error may also hand the stored action URL back to the
 * manager through access$6800, unless the error body names one of two listed statuses.
 * setActionUrl must be called before the callback fires, because onError reads that field.
 */
package com.dorrarex.SDK;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class ActionSplashCallback  implements ResponseCallback2 {
    String actionUrl;
    final ActionRequestManager manager;

    ActionSplashCallback(ActionRequestManager actionRequestManager) {
        this.manager = actionRequestManager;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    /**
     * Every error is reported with the play id and the error text before any filtering, including
     * a null error, which sends an empty string.
     */
    @Override
    public void onError(Error error) {
        JSONObject jSONObject = null;
        Map hashMap = new HashMap();
        hashMap.put("playid", this.manager.playId);
        if (error != null) {
            hashMap.put("error", error.toString());
        } else {
            hashMap.put("error", "");
        }
        EventReporter.report("ActionSlpashRequestManager", hashMap, 12);
        Logger.logError("ActionSlpashRequestManager", ErrorCode2.API_ERROR_CODE_ACTION.toString());
        // The message is tokenized first, so only a body whose top-level value is a JSON object
        // gets inspected. Plain text, a JSON array or an empty message falls through to the
        // access$6800 call.
        if (!(error == null || TextUtils.isEmpty(error.getMessage()))) {
            Object obj = null;
            try {
                JSONTokener jSONTokener = new JSONTokener(error.getMessage());
                if (jSONTokener != null) {
                    obj = jSONTokener.nextValue();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (obj instanceof JSONObject) {
                try {
                    jSONObject = new JSONObject(error.getMessage());
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                try {
                    // A status of 01202 or 01204 ends the method here and skips access$6800. Any
                    // other status, or no status at all, reaches that call.
                    if (jSONObject.has("status")) {
                        if (jSONObject.optString("status").equals("01202")) {
                            return;
                        }
                        if (jSONObject.optString("status").equals("01204")) {
                            return;
                        }
                    }
                } catch (RuntimeException e3) {
                    e3.printStackTrace();
                }
            }
        }
        ActionRequestManager.access$6800(this.manager, getActionUrl());
    }

    /**
     * A success only reports the ad id of the manager's current ad. The response body is not read.
     */
    @Override
    public void onResponse(JSONObject jSONObject) {
        Map hashMap = new HashMap();
        hashMap.put("adid", this.manager.ad.getAdKey());
        EventReporter.report("ActionSlpashRequestManager", hashMap, 11);
    }

    public void setActionUrl(String str) {
        this.actionUrl = str;
    }
}
