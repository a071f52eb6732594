/*
 * Runs on a java.util.Timer thread once BannerSmash's init timeout elapses, and fails the init if
 * it is still pending.
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.TimerTask;

// Reports an init failure if the banner adapter did not finish initializing in time.
class InitTimerTask extends TimerTask {
   final BannerSmash bannerSmash;

   InitTimerTask(BannerSmash bannerSmash) {
      this.bannerSmash = bannerSmash;
   }

   public void run() {
      // Setting INIT_FAILED before notifying makes any later init callback from the adapter a
      // no-op.
      if(this.bannerSmash.mMediationState == AbstractSmash.MEDIATION_STATE.INIT_PENDING && this.bannerSmash.mBannerManagerListener != null) {
         this.bannerSmash.setMediationState(AbstractSmash.MEDIATION_STATE.INIT_FAILED);
         this.bannerSmash.mBannerManagerListener.onBannerInitFailed(ErrorBuilder.buildInitFailedError("Timeout", "Banner"), this.bannerSmash);
      }

   }
}
