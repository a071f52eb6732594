/*
 * Listener given to an ad handler for one show. Each callback first calls the matching
 * TGSDKAD.access method for the manager, then forwards the same call to the TGSDKAD method of that
 * name. The shared adManager.adShowing flag is set on show success and cleared on close or
 * failure. The close path reads it together with showStartTime to work out play time.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.storage.AdShowTracker;

import java.util.HashMap;

final class TGSDKAD$10 implements ITGADListener {
  private TGSDKAD adManager;
  private Activity activity;
  private ITGSDKAD adHandler;
  private String sdkName;
  private TGSDKADConfig config;

  TGSDKAD$10(TGSDKAD adManager, Activity activity, ITGSDKAD adHandler, String sdkName, TGSDKADConfig config) {
    this.adManager = adManager;
    this.activity = activity;
    this.adHandler = adHandler;
    this.sdkName = sdkName;
    this.config = config;
  }

  @Override
  public final void onADClick(String paramString) {
    // CP-type configs use the event name cp_adclick and every other type uses ad_adclick; clicks
    // pass no extra-fields map.
    if (this.config.type == TGAdType.TGAdTypeCP) {
      TGSDKAD.access$7900(this.adManager, this.config, "cp_adclick", this.adHandler, null);
    } else {
      TGSDKAD.access$7900(this.adManager, this.config, "ad_adclick", this.adHandler, null);
    }
    this.adManager.onADClick(paramString);
  }

  @Override
  public final void onADClose(String paramString) {
    // The finish event goes out only while adShowing is set and a start time exists. For example,
    // showStartTime 100 and a now of 130 give playtime "30"; a difference of zero or less sends
    // nothing.
    if ((this.adManager.adShowing) && (this.adManager.showStartTime > 0L)) {
      long l = TGSDKUtil.getNowTimestamp() - this.adManager.showStartTime;
      if (l > 0L) {
        TGSDKUtil.debug(paramString + " has finished an AD with " + String.valueOf(l) + "seconds.");
        HashMap localHashMap = new HashMap();
        localHashMap.put("playtime", String.valueOf(l));
        localHashMap.put("bykill", "no");
        if (paramString != null) localHashMap.put("adname", paramString);
        TGSDKAD.access$7900(this.adManager, this.config, "ad_adfinish", this.adHandler, localHashMap);
      }
    }
    // Cleared whether or not the finish event was sent, so a second close sends no finish event.
    this.adManager.adShowing = false;
    this.adManager.onADClose(paramString);
  }

  @Override
  public final void onADComplete(String paramString) {
    TGSDKAD.access$7900(this.adManager, this.config, "ad_adcomplete", this.adHandler, null);
    this.adManager.onADComplete(paramString);
  }

  @Override
  public final void onShowFailed(String paramString1, String paramString2) {
    this.adManager.adShowing = false;
    // adShowing is cleared before this call, so a later onADClose skips the finish event.
    TGSDKAD.access$7800(this.adManager, this.adHandler, this.sdkName, "3rd AD SDK Error");
    this.adManager.onShowFailed(paramString1, paramString2);
    TGSDKAD.access$7400(this.adManager, this.adManager.currentAd, false);
  }

  @Override
  public final void onShowSuccess(String paramString) {
    // Set before forwarding, so code reached from onShowSuccess already sees adShowing as true.
    this.adManager.adShowing = true;
    this.adManager.onShowSuccess(paramString);
    // Reads the manager's currentConfig, not the config captured here. Only TGAdType3rdAward and
    // TGAdType3rdVideo shows are recorded in AdShowTracker, whose getTodayCount AdConfigRequest
    // sends as show_ad_times.
    if ((this.adManager.currentConfig != null) && ((this.adManager.currentConfig.type == TGAdType.TGAdType3rdAward) || (this.adManager.currentConfig.type == TGAdType.TGAdType3rdVideo))) {
      AdShowTracker.getInstance().recordShow(paramString);
      TGSDKAD.access$7400(this.adManager, this.adManager.currentAd, true);
      TGSDKAD.access$7600(this.adManager, this.activity, this.adManager.currentConfig);
    }
    TGSDKAD.access$7500(this.adManager, this.activity);
  }
}
