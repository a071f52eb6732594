/*
 * Handles the error result of a splash impression request by deciding whether to keep the
 * impression data. It passes the stored message to SplashImpressionTracker.saveExposeData. The
 * exception is an error message that parses as a JSON object with one of two specific status
 * values, in which case it returns without saving. A successful response does nothing.
 */
package com.dorrarex.SDK;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class ErrorResponseHandler implements ResponseCallback2 {
    final SplashImpressionTracker owner;
    String message;


    ErrorResponseHandler(SplashImpressionTracker splashImpressionTracker) {
        owner = splashImpressionTracker;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void onResponse(JSONObject object) {

    }

    @Override
    public void onError(Error error) {

        // A null error or empty error text skips parsing and goes straight to saving.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            Object json = null;
            try {
                JSONTokener jsonTokener = new JSONTokener(error.getMessage());
                if (jsonTokener != null)
                    json = jsonTokener.nextValue();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // Only a JSON object is inspected; arrays, plain strings or unparseable text fall
            // through to saving.
            if (json instanceof JSONObject) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(error.getMessage());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                try {
                    if(jsonObject.has("status") ){
                        if(jsonObject.optString("status").equals("01202")){
                            return;
                        }
                        if(jsonObject.optString("status").equals("01204")){
                            return;
                        }
                    }
                }catch (RuntimeException ex){
                    ex.printStackTrace();
                }
            }
        }
        // Saves the text set through setMessage, not the error text.
        owner.saveExposeData(getMessage());
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
