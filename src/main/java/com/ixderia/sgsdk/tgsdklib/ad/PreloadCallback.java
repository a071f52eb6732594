/*
 * Handles the result of the config request that starts a preload. On success it checks that the
 * manager's configMap has entries and reports the comma-joined keys to onPreloadSuccess; an empty
 * map counts as an error. On error it first tries the config returned by access$9500, then one
 * built from four scene groups by access$7300. Either one is passed to access$7700 as an object
 * holding an "info" key. Only when neither yields anything does it call onPreloadFailed.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.util.Log;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.request.ApiRequest;
import com.ixderia.sgsdk.tgsdklib.request.ResultListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PreloadCallback implements ResultListener {
  private Activity activity;
  private TGSDKAD adManager;

  PreloadCallback(TGSDKAD paramTGSDKAD, Activity paramActivity) {
    this.adManager = paramTGSDKAD;
    this.activity = paramActivity;
  }

  @Override
  public final void onError(ApiRequest paramApiRequest, String paramString) {
    // access$8000 is called with false on every error, before any fallback is tried.
    this.adManager.preloading = false;
    Log.e("TGSDK", "preload Error : " + paramString);

    // Fall back to the locally stored config
    JSONObject localJSONObject1 = TGSDKAD.loadAdConfigCache();
    // The stored config is used only if it has an info key; this path never calls onPreloadFailed,
    // even when the key list comes out empty.
    if ((localJSONObject1 != null) && (localJSONObject1.has("info"))) {
      TGSDKUtil.warning("WARING : I can not fetch config data from TGServer, So load from location");
      this.adManager.loadFromJSON(this.activity, localJSONObject1);
      this.adManager.preloaded = true;
      // The key list is built after access$7700 returns. Keys are joined with commas and no
      // trailing separator, so keys a, b, c give "a,b,c", and a null or empty configMap gives an
      // empty string.
      if (this.adManager.preloadListener != null) {
        StringBuilder localStringBuilder = new StringBuilder();
        Iterator localIterator1;
        if ((this.adManager.configMap != null) && (!this.adManager.configMap.isEmpty())) {
          localIterator1 = this.adManager.configMap.keySet().iterator();
          while (localIterator1.hasNext()) {
            localStringBuilder.append((String) localIterator1.next());
            if (localIterator1.hasNext()) localStringBuilder.append(",");
          }
        }
        this.adManager.onPreloadSuccess(localStringBuilder.toString());
      }

    } else {
      if (this.adManager.countryId == null)
        this.adManager.countryId = "-1";
      // One timestamp, formatted yyyy-MM-dd HH:mm:ss in the default time zone, is shared by all
      // four access$7300 calls.
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date localDate = new Date();
      String str2 = localSimpleDateFormat.format(localDate);

      // Build a fallback config from the bundled scenes
      JSONObject localJSONObject2 = new JSONObject();

      // Each call receives the object returned by the previous one, so the four groups, coded 1 to
      // 4, build up a single object.
      localJSONObject2 = this.adManager.addSgpromoScenes(localJSONObject2, "CPAdScenes", "1", str2);
      localJSONObject2 = this.adManager.addSgpromoScenes(localJSONObject2, "IncentivizedAdScenes", "2", str2);
      localJSONObject2 = this.adManager.addSgpromoScenes(localJSONObject2, "VideoADScenes", "3", str2);
      localJSONObject2 = this.adManager.addSgpromoScenes(localJSONObject2, "InterstitialAdScenes", "4", str2);
      JSONObject localJSONObject3 = localJSONObject2;

      // An object with no entries means no group added anything, and control falls through to
      // onPreloadFailed.
      if (localJSONObject3.length() > 0) {
        JSONObject localJSONObject4 = new JSONObject();
        try {
          // Wrapped under info to match the shape the stored-config branch requires.
          localJSONObject4.put("info", localJSONObject3);
          TGSDKUtil.warning("WARING : I can not fetch config data from TGServer, So load from sgpromo.plist");
          this.adManager.loadFromJSON(this.activity, localJSONObject4);
          this.adManager.preloaded = true;
          if (this.adManager.preloadListener != null) {
            StringBuilder localStringBuilder = new StringBuilder();
            Iterator localIterator2;
            if ((this.adManager.configMap != null) && (!this.adManager.configMap.isEmpty())) {
              localIterator2 = this.adManager.configMap.keySet().iterator();
              while (localIterator2.hasNext()) {
                localStringBuilder.append((String) localIterator2.next());
                if (localIterator2.hasNext()) {
                  localStringBuilder.append(",");
                }
              }
            }
            this.adManager.onPreloadSuccess(localStringBuilder.toString());
          }
          // The return skips the onPreloadFailed below; a JSONException from put instead logs a
          // warning and reaches it.
          return;
        } catch (JSONException localJSONException) {
          TGSDKUtil.warning("WARING : I can't fetch config data from TGServer, But when I try to load from sgpromo.plist I catch an error : " + localJSONException.getLocalizedMessage());
        }
      }

      // The request's error text is passed on with an empty ad name.
      this.adManager.onPreloadFailed("", paramString);
    }
  }

  @Override
  public final void onSuccess(ApiRequest paramApiRequest, Map<String, String> paramMap) {
    // A null or empty configMap after the response is routed to onError, which then tries the
    // stored and bundled configs.
    if ((this.adManager.configMap != null) && (!this.adManager.configMap.isEmpty())) {
      this.adManager.preloading = false;
      this.adManager.preloaded = true;
      // preloadStartTime is set only here; the fallbacks in onError leave it unchanged.
      this.adManager.preloadStartTime = TGSDKUtil.getNowTimestamp();
      if (this.adManager.preloadListener != null) {
        StringBuilder localStringBuilder = new StringBuilder();
        Iterator localIterator;
        if ((this.adManager.configMap != null) && (!this.adManager.configMap.isEmpty())) {
          localIterator = this.adManager.configMap.keySet().iterator();
          while (localIterator.hasNext()) {
            localStringBuilder.append((String) localIterator.next());
            if (localIterator.hasNext())
              localStringBuilder.append(",");
          }
        }
        this.adManager.onPreloadSuccess(localStringBuilder.toString());
      }
    } else {
      onError(paramApiRequest, "Info not found from preload response");
    }
  }
}
