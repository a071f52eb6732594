/*
 * Runnable that obtains the handler for one ad SDK and starts its preload, with the manager as
 * listener and callback target.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;

final class TGSDKAD$11 implements Runnable {
  private TGSDKAD adManager;
  private String sdkName;
  private TGSDKADConfig config;
  private Activity activity;

  TGSDKAD$11(TGSDKAD adManager, String sdkName, TGSDKADConfig config, Activity activity) {
    this.adManager = adManager;
    this.sdkName = sdkName;
    this.config = config;
    this.activity = activity;
  }

  @Override
  public final void run() {
    ITGSDKAD localAdHandler;
    if (this.sdkName.equalsIgnoreCase("tgcpad")) {
      // CP ads are kept per scene
      localAdHandler = this.config == null ? null : (ITGSDKAD) this.adManager.cpAdMap.get(this.config.scene);
    } else {
      // A non-CP SDK that already has a handler in sdkMap is left alone unless forceReload is set;
      // otherwise access$7000 supplies the handler.
      if ((ITGSDKAD) this.adManager.sdkMap.get(this.sdkName) != null && !this.adManager.forceReload) {
        return;
      }
      localAdHandler = TGSDKAD.access$7000(this.adManager, this.activity, this.sdkName);
    }
    if ((localAdHandler != null) && (this.config != null)) {
      // The monitor listener is attached, and the cache cleared when cleanCacheOnPreload asks for
      // it, before preload starts; a null handler or config skips all three steps.
      localAdHandler.setADMonitorListener(this.adManager);
      if (this.adManager.cleanCacheOnPreload) localAdHandler.cleanCache();
      localAdHandler.preload(this.activity, this.adManager, this.config, this.adManager);
    }
  }
}
