/*
 * BroadcastReceiver that reacts when TGSDK.isWIFI() moves away from the value 2. It either reloads
 * every handler in sdkMap or starts a preload that was waiting, and it always stores the new value
 * in networkType for the next comparison.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.util.Iterator;

final class NetworkChangeReceiver extends BroadcastReceiver {
   private Activity activity;
   private TGSDKAD adManager;

   public NetworkChangeReceiver(TGSDKAD paramTGSDKAD, Activity paramActivity) {
      this.adManager = paramTGSDKAD;
      this.activity = paramActivity;
   }

   @Override
   public final void onReceive(Context paramContext, Intent paramIntent) {
      int i = TGSDK.isWIFI();
      // Acts only when the previous value was 2 and the new one differs: 2 to 1 proceeds, while 1
      // to 2 only updates networkType.
      if((i != this.adManager.networkType) && (this.adManager.networkType == 2)) {
         // A preload starts only when preloadPendingWifi is set and neither preloaded nor
         // preloading is; otherwise handlers reload with TGSDKAD.getInstance() as the argument.
         if((!this.adManager.preloadPendingWifi) || (this.adManager.preloaded) || (this.adManager.preloading)) {
            Iterator localIterator = this.adManager.sdkMap.values().iterator();

            while(localIterator.hasNext()) {
               ITGSDKAD itgsdkad = (ITGSDKAD)localIterator.next();
               itgsdkad.reloadAd(this.activity, TGSDKAD.getInstance());
            }
         } else {
            this.adManager.preload(this.activity, this.adManager.preloadListener);
         }
      }

      this.adManager.networkType = i;
   }
}
