/*
 * Static bridge between a Unity game and Android services: it forwards analytics events to Flurry,
 * sends messages back to a named Unity object, schedules and cancels local notifications, opens
 * the store listing, and opens links, switching to a native social app when one is installed. All
 * state lives in static fields. init stores the Activity and Context used by the device-id, store
 * and link methods. SDKHandleClassCallInit stores the Unity receiver name that UnitySendMessage
 * waits for.
 */
package com.garvario.walking;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import net.agasper.unitynotification.UnityNotificationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHandleClass {
    /**
     * Name of the Unity GameObject that receives messages; it is empty until
     * SDKHandleClassCallInit sets it, and UnitySendMessage keeps retrying while it is empty or
     * null.
     */
    public static String sdkName = "";
/////////FLURRY PART START HERE
    public static void FlurryLogEvent(String name,String params){
        // params must be a JSON object string whose values are read with getString, so numbers and
        // booleans arrive as text, e.g. {"level":3} gives level -> "3"; if parsing fails the map
        // keeps only keys copied before the failure (none for malformed text) and the event is
        // still logged.
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jObject = new JSONObject(params);
            Iterator<?> keys = jObject.keys();

            while( keys.hasNext() ){
                String key = (String)keys.next();
                map.put(key,jObject.getString(key));
            }

        }catch (JSONException e){

        }
        FlurryAgent.logEvent(name, map);
    }
    public static void FlurryLogError(String code, String msg){
        FlurryAgent.onError(code, msg, "");
    }





    /////FLURRY PART END HERE
    public static void SDKHandleClassCallInit(String sdkName) {
        // Once this is set, any UnitySendMessage retries already queued deliver on their next 1000
        // ms tick.
        SDKHandleClass.sdkName = sdkName;
    }

    public static Context context;
    public static Activity activity;
/**
 * Must run before GetDeviceId, launchMarket and AppOpenUrl, which dereference context or activity;
 * the id is read here so GetDeviceId normally returns the cached value.
 */
public static void init( Activity paramActivity, Context paramContext){
    context=paramContext;
    activity=paramActivity;
    androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
}
    public static String androidId;
    public static String GetDeviceId() {
        // If init's lookup gave null, the settings read is retried; if it is still null, a
        // fallback like "VianigameDeviceIdRandom0.734..." is built from a random double in [0,1)
        // and cached, so it stays fixed for the rest of the process but differs after a restart.
        if (androidId == null) {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (androidId == null) {
            androidId = "VianigameDeviceIdRandom" + new Random().nextDouble();
        }
        return androidId;
    }
    public static void UnitySendMessage(final String handlerName, final String message) {
        // While no receiver name is set, the same call is posted again 1000 ms later, and nothing
        // is sent, until init supplies a name.
        if (sdkName == null || sdkName.isEmpty()){
            // Posted on the main looper, so a caller thread without a looper works too.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                                     public void run() {
                                         UnitySendMessage(handlerName, message);
                                     }
                                 }, 1000);
            return;
        }
        UnityPlayer.UnitySendMessage(sdkName, handlerName, message);
    }
    public static void launchMarket() {
        // The URI uses this app's own package name, so the store page shown is this app's;
        // NEW_TASK is needed because context may not be an Activity, and if nothing handles
        // market: URIs the exception is swallowed and nothing opens.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }
    ///////// NOTIFICATION PART HERE //////////////
    public static void SetNotification(int notificationId, long delaySeconds, String title, String content, String ticker,
                                      int largeIcon, int smallIcon, int color, String vibrate, String lights, int number, int soundOption,
                                       String sound) {
        // Arguments pass through unchanged and in order; the repeating variant below adds
        // repeatDelaySeconds and takes no soundOption.
        UnityNotificationManager.a(notificationId,delaySeconds, title, content, ticker,
                largeIcon, smallIcon, color,vibrate, lights,  number,  soundOption, sound);
    }

    public static void SetRepeatingNotification(int notificationId, long delaySeconds,String title, String content, String ticker,
                                                long repeatDelaySeconds, int largeIcon, int smallIcon, int color, String vibrate, String lights, int number,
                                                String sound){
        UnityNotificationManager.a(notificationId,delaySeconds, title, content, ticker,
                repeatDelaySeconds, largeIcon, smallIcon, color,vibrate, lights,  number,  sound);
    }

    public static void CancelNotification(int notificationId) {
        UnityNotificationManager.a(notificationId);
    }

    public static void CancelAll() {
        UnityNotificationManager.a();
    }
    public static void AppOpenUrl(String url){
        Uri uri = Uri.parse(url);
        if (url.contains("facebook.com")){
            String id = url.replaceAll("https://","").replaceAll("http://","").replaceAll("www.facebook.com/","").replaceAll("facebook.com/","");
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                if (packageInfo.applicationInfo.enabled && packageInfo.versionCode >= 3002850) {
                    uri = Uri.parse("fb://page/" + id);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else if (url.contains("twitter.com")) {
            String id = url.replaceAll("https://","").replaceAll("http://","").replaceAll("www.twitter.com/","").replaceAll("twitter.com/","");
            try {
                if (activity.getPackageManager().getApplicationInfo("com.twitter.android", 0).enabled) {
                    uri = Uri.parse("twitter://user?screen_name=" + id);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(i);
    }
}
