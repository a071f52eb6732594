/*
 * ApiRequest that fetches ad configuration. buildParams fills params with app, user, device and
 * network values taken from TGSDK and the manager. parseResponse passes the whole JSON reply to
 * access$7700 and returns an empty map. Callers set sdks and scene before the request is built,
 * because both are copied unchanged.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.os.Build;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.request.ApiRequest;
import com.ixderia.sgsdk.tgsdklib.storage.AdShowTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

final class AdConfigRequest extends ApiRequest {
    private Activity activity;
    private TGSDKAD adManager = null;

    public String sdks = null;

    public String scene = null;

    AdConfigRequest(Activity paramActivity, TGSDKAD paramTGSDKAD) {
        this.activity = paramActivity;
        this.adManager = paramTGSDKAD;
    }

    @Override
    protected final String getBaseUrl() {
        return "ads-config.example/api.php?";
    }

    @Override
    protected final Map<String, String> parseResponse(JSONObject paramJSONObject) {
        this.adManager.loadFromJSON(this.activity, paramJSONObject);
        // The reply is not copied into this map; PreloadCallback.onSuccess ignores the map and
        // checks the manager's configMap instead.
        return new HashMap();
    }

    @Override
    protected final void buildParams() {
        this.params.put("c", "adsense");
        this.params.put("a", "api");
        String str1 = TGSDK.getInstance().tgid;
        String str6 = "";
        if (str1 != null)
            str6 = str1;
        this.params.put("tgid", str6);
        String str2 = TGSDK.getInstance().userRegisterDate;
        String str3 = "";
        if (str2 != null) {
            try {
                // URL-encoded as UTF-8, so "a b:c" is sent as "a+b%3Ac"; a null date or an
                // encoding exception sends an empty string.
                String str7 = URLEncoder.encode(str2, "UTF-8");

                str3 = str7;
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                str3 = "";
                localUnsupportedEncodingException.printStackTrace();
            }
        }
        this.params.put("register_time", str3);
        this.params.put("scene", this.scene);
        this.params.put("sdks", this.sdks);
        this.params.put("appid", TGSDK.getInstance().appID);
        this.params.put("iswifi", String.valueOf(TGSDK.isWIFI()));
        this.params.put("bundleid", TGSDK.getInstance().bundleID);
        this.params.put("version", "1.7.0");
        this.params.put("appversion", TGSDK.getInstance().bundleVersion);
        this.params.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
        // Today's count from AdShowTracker, which TGSDKAD$10 feeds on award and video shows.
        this.params.put("show_ad_times", String.valueOf(AdShowTracker.getInstance().getTodayCount()));

        // In debug environments a 14-digit GMT timestamp, yyyyMMddHHmmss, is added as nocache, so
        // the query changes from one second to the next.
        if (TGSDK.getInstance().debugEnv) {
            this.params.put("debug", "yes");
            SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            localSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date localDate = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
            String str5 = localSimpleDateFormat.format(localDate);
            this.params.put("nocache", str5);
        }
        // Each tgcpAdCounts entry becomes its own parameter, with the key as name and the count as
        // decimal text; every value must be a non-null Long, since longValue is called on it.
        if ((this.adManager.tgcpAdCounts != null) && (!this.adManager.tgcpAdCounts.isEmpty())) {
            Iterator localIterator = this.adManager.tgcpAdCounts.keySet().iterator();
            while (localIterator.hasNext()) {
                String str = (String) localIterator.next();
                Long localLong = this.adManager.tgcpAdCounts.get(str);
                this.params.put(str, String.valueOf(localLong.longValue()));
            }
        }
    }
}
