/*
 * Runs on a java.util.Timer thread when the load timeout elapses, clearing banner views and
 * failing a load that is still pending.
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.TimerTask;

// Reports a load failure if the banner did not load in time.
class LoadTimerTask extends TimerTask {
   final BannerSmash bannerSmash;

   LoadTimerTask(BannerSmash bannerSmash) {
      this.bannerSmash = bannerSmash;
   }

   public void run() {
      // Views are removed whenever the adapter exists, before and regardless of the state check
      // below.
      if(this.bannerSmash.mAdapter != null) {
         this.bannerSmash.mAdapter.removeBannerViews();
      }
      // NOT_AVAILABLE makes BannerSmash drop late load callbacks, and the failure goes to the
      // manager, not the layout.
      if(this.bannerSmash.mMediationState == AbstractSmash.MEDIATION_STATE.LOAD_PENDING && this.bannerSmash.mBannerManagerListener != null) {
         this.bannerSmash.setMediationState(AbstractSmash.MEDIATION_STATE.NOT_AVAILABLE);
         this.bannerSmash.mBannerManagerListener.onBannerAdLoadFailed(ErrorBuilder.buildLoadFailedError("Timeout"), this.bannerSmash);
      }

   }
}
