/*
 * Base for SDK request modules: a subclass supplies a JSON body builder and a response handler.
 * Each request runs on its own new thread, which builds the body, makes a signed or query-string
 * URL from the ApiClient settings and has the ApiClient send it by POST or GET. The constructor
 * takes the context and settings from the Dorrarex instance and then calls initialize.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ApiRequestBase implements SdkModule {
    /**
     * Returns at once; building, URL making and sending all happen on the new thread, so callers
     * get no result and concurrent requests have no fixed order.
     */
    private void executeRequest(final String apiName, final String method, final ApiCallbackBase callback){
        final String annotationValue = getAnnotationValue();
        Thread t = new Thread() {
            public void run() {
                super.run();
                ResponseCallback2 requestContext = getRequestContext();
                JSONObject jobj = callback.build(settings,requestContext);
                // Activation is exempt from the UDID check, so it can go out before the device has
                // an identifier; a null body also skips the check.
                if (method.equals("POST") && !apiName.equals("active")) {
                    if(jobj != null){
                        /* non-activation POST requests are dropped when the request carries no UDID */
                        if(TextUtils.isEmpty(jobj.optJSONObject("request").optString("UDID")) || jobj.optJSONObject("request").optString("UDID").equals("null")){
                            return;
                        }
                    }
                }
                String url = buildUrl(jobj,method,apiName,settings.getBaseUrl(),settings.getAppKey(),settings.getClientSecret());
                if(method.equalsIgnoreCase("POST")) {
                    settings.postRequest(jobj, url, apiName, requestContext,ApiRequestBase.this,annotationValue);
                } else {
                   settings.getRequest(jobj,url,apiName,requestContext,ApiRequestBase.this,annotationValue);
                }
            }
        };
        t.start();
    }

    /**
     * Uses the version from a VersionInfo annotation on the runtime class, or "0" when there is
     * none.
     */
    private String getAnnotationValue() {
        Class<? extends ApiRequestBase> aClass = getClass();
        String annotationValue = "0";
        if(aClass.isAnnotationPresent(VersionInfo.class)) {
            VersionInfo annotation = aClass.getAnnotation(VersionInfo.class);
            annotationValue = annotation.version();
        }
        return annotationValue;
    }

    /**
     * For POST, the URL is the path (or the base URL plus the path when the path does not start
     * with "http") plus "/" and the app key. A timestamp and a sign follow; the sign is the
     * encoded digest of "POST", that URL, the body digest, the secret and the same timestamp. With
     * a null body, the string "null" takes the place of the body digest.
     */
    public String buildUrl(JSONObject jobject,String method, String path,String baseUrl,String appKey,String appSecret){
        switch (method){
            case "POST" :
                String encodedJsonBody = jobject != null? Utils.digest(jobject.toString()) : null;
                String fullurlpath;
                if(path.startsWith("http")){
                    fullurlpath = path+ "/"+appKey;
                }else{
                    fullurlpath = baseUrl + path+ "/"+appKey;
                }
                long currentTimeMillis = System.currentTimeMillis();
                return fullurlpath + "?timestamp=" + currentTimeMillis + "&sign=" + Utils.encode(Utils.digest("POST" + fullurlpath + encodedJsonBody + appSecret + currentTimeMillis));
            // GET appends the body's top-level fields to "?" as key=value pairs, each followed by
            // "&", then drops the last character. For example, path "cfg" with {a=1} gives
            // "cfg?a=1&" and then "cfg?a=1". With no pairs, only the "?" is dropped, and the pair
            // order follows HashMap iteration.
            case "GET" :
                if(jobject!=null){
                    HashMap<String, Object> map = null;
                    try {
                        map = (HashMap) Utils.parseJsonMap(jobject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StringBuilder mStringBuilder = new StringBuilder(path);
                    mStringBuilder.append("?");
                    if (map != null) {
                        for (Map.Entry param : map.entrySet()) {
                            mStringBuilder.append(((String) param.getKey()));
                            mStringBuilder.append("=").append(Uri.encode(param.getValue().toString()));
                            mStringBuilder.append("&");
                        }
                    }
                   return mStringBuilder.toString().substring(0, mStringBuilder.toString().length() - 1);
                }
        }
        // A null GET body, or any method other than POST and GET, leaves the path unchanged.
        return path;
    }
    protected Handler handler;
    Context context;
    Dorrarex dorrarex;
    ApiClient settings;
    /**
     * initialize runs from this constructor, so a subclass override runs before that subclass's
     * own fields are set.
     */
    ApiRequestBase(Dorrarex dorrarex){
        this.dorrarex = dorrarex;
        this.context = dorrarex.getAppContext();
        this.settings = dorrarex.getAppInfo();
        initialize(context);
    }
    /**
     * Requests with an empty name or no builder are dropped without notice.
     */
    protected void postRequest(final String apiName, final ApiCallbackBase callback){
        if(!TextUtils.isEmpty(apiName) && callback !=null){
            executeRequest(apiName,"POST",callback);
        }

    }
    protected void getRequest(String apiName,ApiCallbackBase callback){
        if(callback ==null){
            return;
        }
        executeRequest(apiName,"GET",callback);
    }
}
