/*
 * Records ad lifecycle events through DataManager and keeps the playback flags that the SDK and
 * its listeners read. There are three entry points. reportAdEventAsync starts a ReportThread that
 * records only call-level events under a fresh session id. reportAdEvent records Play, Action,
 * Close, Skip and Finished for the current splash item. postAdEvent queues a PostRunnable on the
 * Dorrarex handler, which updates the flags, pushes them to Dorrarex, handles clicks and
 * records a video event. All three paths share the sessionId field, so every record carries
 * whichever id was generated last.
 */
package com.dorrarex.SDK;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {
    /**
     * Written on a splash Play and by ReportThread for call-level events, and read by every later
     * record. ReportThread runs on its own thread, so whichever path wrote last decides the id the
     * next event uses.
     */
    String sessionId;

    /**
     * Playback flags written only by PostRunnable on the handler thread. Play resets actionTaken
     * and muted, Action sets actionTaken, Mute and UnMute toggle muted, Finished sets finished,
     * and Close reads it.
     */
    boolean actionTaken = false;
    /**
     * Holds the position passed with the latest video Play event; every later video record reports
     * it as its first position value.
     */
    float playPosition = 0;
    boolean muted = false;
    boolean finished = false;
    /**
     * Splash action state: false after a splash Play and true after an Action. It is stored in
     * each splash record and passed to setTrackingEnabled.
     */
    private boolean playing;

    /**
     * Returns at once and leaves the work to a ReportThread, which records nothing unless the
     * event is one of the four call-level types. The mute and autoplay values are stored in the
     * record as given.
     */
    protected void reportAdEventAsync(final Dorrarex dorrarex, final AdEventType adEvent, final float position, final float duration, final boolean mute, final boolean autoplay) {
        Logger.logInfo("Dorrarex", "adEventReport: %s", adEvent.toString());
        ReportThread reportThread = new ReportThread(this, position, adEvent, duration, mute, autoplay);
        reportThread.start();
    }

    /**
     * Does nothing when Dorrarex has no current splash item. The field sessionId fills the
     * record's third slot and the parameter of the same name fills its last slot, so both ids are
     * kept.
     */
    protected void reportAdEvent(AdEventType adEventType, Dorrarex dorrarex, String sessionId) {
        Logger.logDebug("Dorrarex", "adEventReport: " + adEventType);

        SplashAd ad = dorrarex.getCurrentAdItem();
        if (ad != null) {
            if (adEventType == AdEventType.AD_EVENT_TYPE_Play) {
                // The new id is made before the record is built, so Play and the Action, Close,
                // Skip or Finished that follow it share one session.
                this.sessionId = Utils.generateSessionId();
                playing = false;
                // Tracking is switched off for the new impression; only an Action turns it back
                // on.
                dorrarex.setTrackingEnabled(playing);
                // The current splash item is released before the save is started.
                PreloadManager.getInstance().releaseSplashItem();
                PreloadManager.getInstance().saveSplashItemAsync(dorrarex.getAppContext());

                // Splash events are stored with the type code raised by 200, so a code of 3 is
                // stored as 203; video events add 100 instead.
                Event event = new Event(ad.getCampaignId(),
                        ad.getCreativeId(),
                        this.sessionId,
                        System.currentTimeMillis(),
                        adEventType.getCode() + 200,
                        playing,
                        sessionId);

                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(event, new PlayCallback(this));
            } else if (adEventType == AdEventType.AD_EVENT_TYPE_Action) {
                dorrarex.prepareSplashAd();
                Event event = new Event(ad.getCampaignId(),
                        ad.getCreativeId(),
                        this.sessionId,
                        System.currentTimeMillis(),
                        adEventType.getCode() + 200,
                        playing,
                        sessionId);
                // The record is inserted before playing flips, so an Action right after Play is
                // stored with playing false.
                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(event, new ActionCallback(this));
                playing = true;
                dorrarex.setTrackingEnabled(playing);
            }

            // Close, Skip and Finished reuse the session id from the last Play or call-level
            // event; before either has run in this reporter, the id is still null.
            if (adEventType == AdEventType.AD_EVENT_TYPE_Close) {
                Event event = new Event(ad.getCampaignId(),
                        ad.getCreativeId(),
                        this.sessionId,
                        System.currentTimeMillis(),
                        adEventType.getCode() + 200,
                        playing,
                        sessionId);
                // Only this type hands Dorrarex to its callback, which restarts the report
                // manager once the close record is stored.
                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(event, new CloseCallback(this, dorrarex));
            }
            if (adEventType == AdEventType.AD_EVENT_TYPE_Skip) {
                Event event = new Event(ad.getCampaignId(),
                        ad.getCreativeId(),
                        this.sessionId,
                        System.currentTimeMillis(),
                        adEventType.getCode() + 200,
                        playing,
                        sessionId);
                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(event, new SkipCallback(this));
            }
            if (adEventType == AdEventType.AD_EVENT_TYPE_Finished) {
                Event event = new Event(ad.getCampaignId(),
                        ad.getCreativeId(),
                        this.sessionId,
                        System.currentTimeMillis(),
                        adEventType.getCode() + 200,
                        playing,
                        sessionId);
                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(event, new FinishedCallback(this));
            }
        }
    }

    /**
     * Queues the work on the Dorrarex handler, so flag updates, listener calls and records
     * happen on that handler's thread in the order events are posted.
     */
    public void postAdEvent(final Dorrarex dorrarex, final AdEventType adEvent, final float position) {
        Logger.logInfo("Dorrarex", "adEventReport: %s", adEvent.toString());
        dorrarex.getHandler().post(new PostRunnable(this, position, adEvent, dorrarex));
    }

    /**
     * Logs the outcome of inserting a splash Play record; Action, Close, Skip and Finished have
     * matching callbacks.
     */
    static class PlayCallback implements DataCallback {
        final AdEventReporter owner;

        PlayCallback(AdEventReporter o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
            Logger.logDebug("EventReport", obj.toString());
        }

        @Override
        public void onError(Error err) {
            Logger.logDebug("EventReport", err.getMessage());
        }

    }

    static class ActionCallback implements DataCallback {
        final AdEventReporter owner;

        ActionCallback(AdEventReporter o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
            Logger.logDebug("EventReport", obj.toString());
        }

        @Override
        public void onError(Error err) {
            Logger.logDebug("EventReport", err.getMessage());
        }

    }

    static class CloseCallback implements DataCallback {
        final AdEventReporter owner;
        final Dorrarex dorrarex;

        CloseCallback(AdEventReporter o, Dorrarex c) {
            owner = o;
            dorrarex = c;
        }

        @Override
        public void onSuccess(Object obj) {
            // The report manager is started again only after the close record has been stored; a
            // failed insert is only logged.
            dorrarex.initReportManager();
        }

        @Override
        public void onError(Error err) {
            Logger.logDebug("EventReport", err.getMessage());
        }

    }

    static class SkipCallback implements DataCallback {
        final AdEventReporter owner;

        SkipCallback(AdEventReporter o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
        }

        @Override
        public void onError(Error err) {
            Logger.logDebug("EventReport", err.getMessage());
        }

    }

    static class FinishedCallback implements DataCallback {
        final AdEventReporter owner;

        FinishedCallback(AdEventReporter o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
        }

        @Override
        public void onError(Error err) {
            Logger.logDebug("EventReport", err.getMessage());
        }

    }

    /**
     * Discards both outcomes of inserting a call-level record.
     */
    static class ReportThreadCallback implements DataCallback {
        final ReportThread owner;

        ReportThreadCallback(ReportThread o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
        }

        @Override
        public void onError(Error err) {
        }

    }

    /**
     * Carries the arguments of one reportAdEventAsync call into a background thread.
     */
    static class ReportThread extends Thread {
        final AdEventReporter owner;
        final float playPosition;
        final AdEventType adEvent;
        final float duration;
        final boolean skippable;
        final boolean autoPlay;

        ReportThread(AdEventReporter o, float p, AdEventType e, float d, boolean s, boolean a) {
            owner = o;
            playPosition = p;
            adEvent = e;
            duration = d;
            skippable = s;
            autoPlay = a;
        }

        public void run() {
            float thisPlayPosition = playPosition;
            // Only these four call-level events are recorded; any other type makes the thread end
            // with no effect.
            if (adEvent == AdEventType.AD_EVENT_TYPE_CallShow || adEvent == AdEventType.AD_EVENT_TYPE_CallPlay || adEvent == AdEventType.AD_EVENT_TYPE_CallHasPreloadSuccess
                    || adEvent == AdEventType.AD_EVENT_TYPE_CallHasPreloadFail) {
                // Each call-level event starts a new session, replacing the id that later splash
                // and video records use.
                owner.sessionId = Utils.generateSessionId();
                long timestamp = System.currentTimeMillis();
                // No ad is tied to these events, so campaign and creative are 0 and the tracking
                // id is the literal text null. Duration, position, mute and autoplay fill the
                // slots where a video record puts stored position, current position, muted and
                // actionTaken.
                VideoAdEvent event = new VideoAdEvent(0, 0, owner.sessionId, timestamp, adEvent.getCode() + 100, duration, thisPlayPosition, skippable, autoPlay, "null");
                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(event, new ReportThreadCallback(this));
            }
        }
    }

    static class PostRunnableCallback implements DataCallback {
        final PostRunnable owner;

        PostRunnableCallback(PostRunnable o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
        }

        @Override
        public void onError(Error err) {
        }

    }

    /**
     * Does the handler-thread part of postAdEvent in three steps: update the flags for the event
     * type, record the event, then finish a Close.
     */
    static class PostRunnable implements Runnable {
        final AdEventReporter owner;
        final float playPosition;
        final AdEventType adEvent;
        final Dorrarex dorrarex;

        PostRunnable(AdEventReporter o, float p, AdEventType e, Dorrarex c) {
            owner = o;
            playPosition = p;
            adEvent = e;
            dorrarex = c;
        }

        public void run() {
            float thisPlayPosition = playPosition;
            if (adEvent == AdEventType.AD_EVENT_TYPE_Play) {
                // On Play the given position is kept on the reporter and the record reports 0 as
                // its current position; a Play posted with 12.5 is stored as 12.5 and 0.
                owner.playPosition = thisPlayPosition;
                thisPlayPosition = 0;
                owner.actionTaken = false;
                owner.muted = false;
                // Only this branch checks dorrarex for null; the later branches and the
                // recording step need it to be non-null.
                if (dorrarex != null) {
                    dorrarex.notifyAdDidShow();
                    dorrarex.setDeviceRotation(owner.playPosition);
                    dorrarex.setPortraitLocked(owner.actionTaken);
                    dorrarex.setVideoMuted(owner.muted);
                }
                owner.finished = false;
            } else if (adEvent == AdEventType.AD_EVENT_TYPE_Action) {
                // The action time is stored before listeners run and before the click target
                // opens.
                dorrarex.getAdItemManager().setStartTime(System.currentTimeMillis());
                owner.actionTaken = true;
                dorrarex.setPortraitLocked(owner.actionTaken);
                if (dorrarex.getCurrentAdData() != null) {
                    // Each listener gets its own map, holding the ad's unique key under ADID.
                    for (DorrarexVideoADListener videoADListener : dorrarex.getVideoADListeners()) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("ADID", dorrarex.getCurrentAdData().getUniqueKey());
                        videoADListener.dorraRexVideoADAction(map);
                    }

                    String actionUrl = null;

                    if (dorrarex.getCurrentAdData() != null) {
                        // The action URL is built from the ad, device and session ids only when
                        // the ad has a non-empty URL. Otherwise it stays null, and cases 1 and 2
                        // receive null.
                        if (!TextUtils.isEmpty(dorrarex.getCurrentAdData().getActionUrl())) {
                            actionUrl = Utils.buildActionUrl(dorrarex.getCurrentAdData().getActionUrl(),
                                    dorrarex.getAppId(),
                                    dorrarex.getAdvertisingIdManager().getDeviceId(),
                                    dorrarex.getAdItemManager().getCampaign().getUniqueKey(),
                                    dorrarex.getAdItemManager().getTimestamp(),
                                    dorrarex.getAdItemManager().getCampaign().getCampaignId() + "",
                                    dorrarex.getAdItemManager().getCampaign().getCreativeId() + "");
                        }

                        // 0: external browser, 1: in-app page, 2: app market
                        switch (dorrarex.getCurrentAdData().getActionType()) {
                            case 0:
                                // Case 0 opens the ad's raw URL, not the built one.
                                Utils.openBrowser(dorrarex.getAppContext(), dorrarex.getCurrentAdData().getActionUrl());
                                break;
                            case 1:
                                dorrarex.downloadApk(actionUrl, dorrarex.getCurrentAdData().getUniqueKey());
                                break;
                            case 2:
                                Utils.openMarket(dorrarex.getAppContext(), actionUrl, dorrarex.getCurrentAdData().getMarketName());
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (adEvent == AdEventType.AD_EVENT_TYPE_Mute) {
                owner.muted = true;
                dorrarex.setVideoMuted(owner.muted);
            } else if (adEvent == AdEventType.AD_EVENT_TYPE_UnMute) {
                owner.muted = false;
                dorrarex.setVideoMuted(owner.muted);
            } else if (adEvent == AdEventType.AD_EVENT_TYPE_Finished) {
                // Read on Close to tell listeners whether the video played to the end.
                owner.finished = true;
            }

            long timestamp = System.currentTimeMillis();

            // A video record is made only when there is current ad data. It stores the kept
            // position and this event's position, so a Finished at 30 after a Play at 12.5 is
            // stored as 12.5 and 30.
            if (dorrarex.getCurrentAdData() != null) {
                VideoAdEvent event = new VideoAdEvent(
                        dorrarex.getCurrentAdData().getCampaignId(),
                        dorrarex.getCurrentAdData().getCreativeId(),
                        owner.sessionId,
                        timestamp,
                        adEvent.getCode() + 100,
                        owner.playPosition,
                        thisPlayPosition,
                        owner.muted,
                        owner.actionTaken,
                        dorrarex.getAdItemManager().getTrackingId());

                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(event, new PostRunnableCallback(this));
            }
            // Close is handled after its record is built, so the record still carries the finished
            // and actionTaken values from before resetPlayState runs.
            if (adEvent == AdEventType.AD_EVENT_TYPE_Close) {
                dorrarex.setLastPlayTime(System.currentTimeMillis());
                dorrarex.resetPlayState();
                dorrarex.onVideoADClose(owner.finished, owner.actionTaken);
            }
        }
    }
}
