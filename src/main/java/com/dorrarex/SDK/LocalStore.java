/*
 * Wraps one private SharedPreferences file named Dorrarex_STORE. It also holds in-memory lists
 * of video ad events, splash events and campaigns. Preference reads and writes go through methods
 * synchronized on this object, while the lists are unsynchronized and stay null until their first
 * add. The report managers fill these lists from storage, send them, and clear them once the
 * server accepts them.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

class LocalStore {

    private final SharedPreferences prefs;
    /**
     * Created lazily by addEvent; getEvents returns this same list, so callers see and change the
     * stored instance.
     */
    private ArrayList<VideoAdEvent> adEvents;

    /**
     * Filled by addSplashAd, then read through copySplashAds.
     */
    private ArrayList<Event> splashAds;

    private ArrayList<CampaignEntry> campaigns;
    private Context context;

    public LocalStore(Context context) {
        // A null context is rejected at once because both the preference file and the cache path
        // need it.
        if (context == null) {
            throw new IllegalArgumentException("must provide valid context");
        }
        this.context = context;
        prefs = context.getSharedPreferences("Dorrarex_STORE", Context.MODE_PRIVATE);
    }

    public synchronized int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public synchronized long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public void addEvent(VideoAdEvent event) {
        if (adEvents == null) {
            adEvents = new ArrayList<VideoAdEvent>();
        }
        adEvents.add(event);
    }

    public void addSplashAd(Event ad) {
        if (splashAds == null) {
            splashAds = new ArrayList();
        }
        splashAds.add( ad);
    }

    public void setDeviceId(String deviceId) {
        putString2("DeviceID", deviceId);
    }

    /**
     * A null value removes the key instead of storing it; apply updates memory immediately, writes
     * to disk in the background and returns no result.
     */
    public synchronized void putString2(final String key, final String value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    void setFirstLoad(boolean isFirstLoad) {
        putBoolean2("key_is_first_load", isFirstLoad);
    }
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Builds a fresh list of new Event objects copied field by field, so changes to the copies
     * leave the stored ones alone; it is empty when nothing was added.
     */
    public ArrayList<Event> copySplashAds() {
        ArrayList<Event> list = new ArrayList<Event>();
        if (splashAds != null) {
            for (Event event : splashAds) {
                list.add(new Event(event.getCampaignId(), event.getCreativeId(),
                        event.getEventId(),
                        event.getEventTime(),
                        event.getEventType(),
                        event.isActionResult(),
                        event.getPlayId()));
            }

        }
        return list;
    }


    public  void setAndroidId(String androidId) {
        putString2("AndroidID", androidId);
    }

    /**
     * Unlike putString2, these put methods use commit, which writes synchronously and returns
     * whether the write succeeded.
     */
    public synchronized boolean putInt2(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public synchronized boolean putLong2(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    /**
     * Follows the same null-removes rule as putString2, but commits and reports the result.
     */
    public synchronized boolean commitString(String key, String value) {
        if (value == null) {
            return prefs.edit().remove(key).commit();
        } else {
            return prefs.edit().putString(key, value).commit();
        }
    }

    public synchronized boolean putBoolean2(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public synchronized String getString(String key) {
        return prefs.getString(key, null);
    }

    public void clearSplashAds() {
        if(splashAds != null && splashAds.size() > 0)
            splashAds.clear();
    }

    public String getDeviceId() {
        return getString("DeviceID");
    }
    /**
     * A null key is ignored.
     */
    public synchronized void removeKey(String key) {
        if (key != null) {
            prefs.edit().remove(key).apply();
        }
    }
    public String getAndroidId() {
        return getString("AndroidID");
    }

    public void clearEvents() {
        if(adEvents != null && adEvents.size() > 0)
            adEvents.clear();
    }


    public void clearCampaigns() {
        // Checks for a null list, so calling it before any campaign is stored does nothing.
        if(campaigns != null && campaigns.size() > 0)
            campaigns.clear();
    }

    public ArrayList<VideoAdEvent> getEvents() {
        return adEvents;
    }

    /**
     * Writes the current event list to eventLists under the cache directory; nothing is written
     * when Utils returns no cache path.
     */
    public void saveEvents() {
        String cachePath = Utils.getCachePath(context);
        if (cachePath != null) {
            String savePath = cachePath + "/eventLists";
            Utils.saveToFile(savePath, adEvents);
            Logger.logWarn("Dorrarex","saveEvents: ");
        }
    }

    public String getUDID()
    {
        return getString("uDID");
    }

    /**
     * Returns false when the key was never written.
     */
    boolean isFirstLoad() {
        return getBoolean("key_is_first_load", false);
    }
}
