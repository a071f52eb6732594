/*
 * Wraps one banner network adapter for the mediation layer. It starts init and load through the
 * adapter, arms a one-shot timeout for each, and passes the adapter's callbacks upward. Init
 * results go to the BannerManagerListener, and load and click events go to the layout given to
 * loadBanner. The mediation state is shared with the timer tasks, so whichever of an init callback
 * or the init timeout first finds INIT_PENDING decides the result.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger.IronSourceTag;
import com.ironsource.mediationsdk.model.ProviderSettings;
import com.ironsource.mediationsdk.sdk.BannerLayoutListener;
import com.ironsource.mediationsdk.sdk.BannerManagerListener;
import com.ironsource.mediationsdk.sdk.BannerSmashApi;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;

import java.util.Timer;

import org.json.JSONObject;

public class BannerSmash extends AbstractSmash implements BannerSmashApi, BannerSmashListener {
   /**
    * Adapter settings from the provider, passed on every initBanners and loadBanner call.
    */
   private JSONObject mBannerAdapterConfigs;
   /**
    * One delay serves both the init and the load timeout, and it is taken from
    * initTimeoutInMillis.
    */
   private long mTimeoutInMillis;
   /**
    * Set only by loadBanner; until then, load and interaction callbacks are dropped.
    */
   private BannerLayoutListener mBannerLayoutListener;
   /**
    * Package-private so InitTimerTask and LoadTimerTask can report timeouts to it directly.
    */
   BannerManagerListener mBannerManagerListener;

   BannerSmash(ProviderSettings provider, long initTimeoutInMillis) {
      super(provider);
      this.mBannerAdapterConfigs = provider.getBannerSettings();
      this.mIsMultipleInstances = provider.isMultipleInstances();
      this.mSpId = provider.getSubProviderId();
      this.mTimeoutInMillis = initTimeoutInMillis;
   }

   public void attachSmashToBanner(View bannerView) {
      if(this.mBannerLayoutListener != null) {
         this.mBannerLayoutListener.attachSmashToBanner(this, bannerView);
      }

   }

   void completeIteration() {
   }

   public IronSourceBannerLayout createBanner(Activity activity, EBannerSize size) {
      return null;
   }

   public void destroyBanner(IronSourceBannerLayout banner) {
      if(this.mAdapter != null) {
         this.mLoggerManager.log(IronSourceTag.ADAPTER_API, this.getInstanceName() + ":destroyBanner()", 1);
         this.mAdapter.destroyBanner(banner);
      } else {
         this.mLoggerManager.log(IronSourceTag.ADAPTER_API, this.getInstanceName() + ":destroyBanner wasn\'t called. adapter is null", 1);
      }

   }

   protected String getAdUnitString() {
      return "banner";
   }

   /**
    * The timer is armed before the adapter check, so with a null adapter init still fails by
    * timeout, provided the state is INIT_PENDING and a manager listener is set. The listener is
    * registered before initBanners so that callbacks raised during init reach this object.
    */
   void initBanners(Activity activity, String appKey, String userId) {
      this.startInitTimer();
      if(this.mAdapter != null) {
         this.mAdapter.addBannerListener(this);
         this.mAdapter.initBanners(activity, appKey, userId, this.mBannerAdapterConfigs);
      }

   }

   boolean isCappedPerSession() {
      return false;
   }

   boolean isExhausted() {
      return false;
   }

   /**
    * As in initBanners, the load timer runs even when the adapter is null. This method does not
    * set LOAD_PENDING itself, yet the result callbacks and the timeout act only in that state.
    */
   public void loadBanner(IronSourceBannerLayout banner) {
      this.startLoadTimer();
      this.mBannerLayoutListener = banner;
      if(this.mAdapter != null) {
         this.mLoggerManager.log(IronSourceTag.ADAPTER_API, this.getInstanceName() + ":loadBanner()", 1);
         this.preShow();
         this.mAdapter.loadBanner(banner, this.mBannerAdapterConfigs, this);
      }

   }

   public void onBannerAdClicked() {
      if(this.mBannerLayoutListener != null) {
         this.mBannerLayoutListener.onBannerAdClicked(this);
      }

   }

   public void onBannerAdLeftApplication() {
      if(this.mBannerLayoutListener != null) {
         this.mBannerLayoutListener.onBannerAdLeftApplication(this);
      }

   }

   /**
    * Once a load timeout has moved the state to NOT_AVAILABLE, a late failure from the adapter is
    * not forwarded.
    */
   public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
      this.stopLoadTimer();
      if(this.mMediationState == MEDIATION_STATE.LOAD_PENDING && this.mBannerLayoutListener != null) {
         this.mBannerLayoutListener.onBannerAdLoadFailed(ironSourceError, this);
      }

   }

   /**
    * Likewise, a success that arrives after the timeout never reaches the layout.
    */
   public void onBannerAdLoaded() {
      this.stopLoadTimer();
      if(this.mMediationState == MEDIATION_STATE.LOAD_PENDING && this.mBannerLayoutListener != null) {
         this.mBannerLayoutListener.onBannerAdLoaded(this);
      }

   }

   public void onBannerAdScreenDismissed() {
      if(this.mBannerLayoutListener != null) {
         this.mBannerLayoutListener.onBannerAdScreenDismissed(this);
      }

   }

   public void onBannerAdScreenPresented() {
      if(this.mBannerLayoutListener != null) {
         this.mBannerLayoutListener.onBannerAdScreenPresented(this);
      }

   }

   /**
    * If InitTimerTask already set INIT_FAILED, this callback reports nothing, and the same holds
    * for a late success.
    */
   public void onBannerInitFailed(IronSourceError error) {
      this.stopInitTimer();
      if(this.mMediationState == MEDIATION_STATE.INIT_PENDING) {
         this.setMediationState(MEDIATION_STATE.INIT_FAILED);
         if(this.mBannerManagerListener != null) {
            this.mBannerManagerListener.onBannerInitFailed(error, this);
         }
      }

   }

   public void onBannerInitSuccess() {
      this.stopInitTimer();
      if(this.mMediationState == MEDIATION_STATE.INIT_PENDING) {
         this.setMediationState(MEDIATION_STATE.INITIATED);
         if(this.mBannerManagerListener != null) {
            this.mBannerManagerListener.onBannerInitSuccess(this);
         }
      }

   }

   void setBannerManagerListener(BannerManagerListener managerListener) {
      this.mBannerManagerListener = managerListener;
   }

   /**
    * Each call builds a fresh Timer whose background thread runs the task once, mTimeoutInMillis
    * later; with 5000 the check runs about 5 s after the call. If scheduling throws, for example
    * on a negative delay, the error is printed and init has no timeout.
    */
   void startInitTimer() {
      try {
         this.mInitTimerTask = new InitTimerTask(this);
         Timer timer = new Timer();
         if(this.mInitTimerTask != null) {
            timer.schedule(this.mInitTimerTask, this.mTimeoutInMillis);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Mirrors startInitTimer with LoadTimerTask, so the timeout runs on the Timer's thread, not the
    * caller's.
    */
   void startLoadTimer() {
      try {
         this.mLoadTimerTask = new LoadTimerTask(this);
         Timer timer = new Timer();
         if(this.mLoadTimerTask != null) {
            timer.schedule(this.mLoadTimerTask, this.mTimeoutInMillis);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
