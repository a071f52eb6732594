/*
 * Holds process-wide ad SDK state in static fields and drives initialization and ad requests
 * through one eagerly created singleton. init gathers device info, starts location updates when
 * permission exists, generates a fresh AES key, prepares the downloader and dispatches an INIT
 * request whose result arrives through initSuccess or initFailed. requestAd builds an
 * AdRequestEntity from the cached device, location and pk values and dispatches it, running init
 * first when the SDK has not reported success. The location listener only rewrites the cached
 * "longitude,latitude" string that later requests read.
 */
package com.zalrelor.youlansdk;

import android.Manifest.permission;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.zalrelor.youlansdk.entity.DeviceInfo;
import com.zalrelor.youlansdk.entity.InitRequestEntity;
import com.zalrelor.youlansdk.entity.InitResult;
import com.zalrelor.youlansdk.entity.AdRequestEntity;
import com.zalrelor.youlansdk.listeners.AdInitRequestCallback;
import com.zalrelor.youlansdk.listeners.AdManagerListener;
import com.zalrelor.youlansdk.listeners.AdRequestCallback;
import com.zalrelor.youlansdk.utils.Utils;
import com.zalrelor.youlansdk.utils.RequestType;
import com.zalrelor.youlansdk.utils.KeyGenerator;
import com.zalrelor.youlansdk.utils.Logger;
import com.zalrelor.youlansdk.utils.Downloader;
import com.zalrelor.youlansdk.utils.PermissionUtil;

public class AdManager implements LocationListener, AdInitRequestCallback {
    private static String appId = "";
    private static String clientId = "";
    /**
     * Filled by the first loadDevice call and shared by every request builder; no method here
     * resets it.
     */
    private static DeviceInfo device;
    private static AdManager instance = null;
    private static String pk = null;
    private static String lct = "";
    private static AdManagerListener managerListener;
    protected LocationManager locationManager;
    /**
     * Minimum time between updates requested from each provider; the minimum distance passed with
     * it is 0.
     */
    private static int locationIntervalMs = 60000; //1 min

    static {
        // Runs at class load while the field is still null, so getInstance returns this same
        // object from first use on.
        if (instance == null) {
            instance = new AdManager();
        }
    }

    private static boolean sdkInitialized = false;
    private static String aesKey = "";
    /**
     * Default RSA public key, replaceable through setRsapubKey; this class only stores and returns
     * it.
     */
    private static String rsapubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/rjbL3SRBa3AdXyb/MQH7fUjV\n" +
            "D7pc1WMv6DUnVZt/nzxiUp2mir4JbRNsEpkCYsEmGZtbmGz7s60hIkCIk5dZzGx+\n" +
            "8jzlYDQi2f4drPZl3/eEA3FHyeSxr+3Etk9NoFGX4orwaHoyO5tL7l4Luv9g5xZa\n" +
            "PSBgP5Fowjvmi+psPwIDAQAB";

    private void updateLocation(Context context) {
        //已经开启位置权限，才允许开启定时器
        if (PermissionUtil.check(context, permission.ACCESS_FINE_LOCATION) || PermissionUtil.check(context, permission.ACCESS_COARSE_LOCATION)) {
            // Returns once a manager exists, so repeated init calls do not register this listener
            // a second time.
            if (null != locationManager) {
                return;
            }

            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // The GPS last-known fix is preferred; the network fix is used only when GPS is
            // disabled or has no fix, e.g. GPS on without a fix and network on gives the network
            // location.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, locationIntervalMs, 0f, this);
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, locationIntervalMs, 0f, this);
                if (null == location) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }

            // Seeds lct at once from the last known fix instead of waiting for the first update; a
            // null location leaves lct unchanged.
            onLocationChanged(location);
        }
    }

    private InitRequestEntity createInitEntity(Context context) {
        InitRequestEntity entity = new InitRequestEntity();
        device = loadDevice(context);
        String imei = device.imei;
        String android_id = device.androidId;
        String model = device.model;
        String brand = device.brand;
        String serial = device.serial;
        String ua = device.userAgent;
        String pkg = device.packageName;

        entity.app_key = appId;
        entity.md5_imei = imei;
        entity.device_id = android_id;
        entity.device_verid = model;
        entity.manufacturer = brand;
        entity.timestamp = System.currentTimeMillis();
        entity.serial = serial;
        if (device.country != null) {
            // Upper-cased, e.g. "cn" becomes "CN"; when country is null, mcc is not assigned.
            entity.mcc = device.country.toUpperCase();
        }
        entity.mnc = device.networkType;
        entity.screen_size = device.screenSize;
        entity.sdk_ver = "1.0";

        return entity;
    }

    /**
     * Dispatched as RequestType.AD_REQUEST through the shared dispatcher; the result goes to the
     * caller's callback.
     */
    static void sendRequest(final Context context, final AdRequestEntity entity, final AdRequestCallback callback) {
        AdDispatcher.getInstance().dispatch(RequestType.AD_REQUEST, entity, callback);
    }

    private DeviceInfo loadDevice(Context context) {
        if (null == device) {
            device = DeviceInfo.create(context);
        }
        return device;
    }

    public static String getAesKey() {
        return aesKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getClientId() {
        return clientId;
    }

    public static DeviceInfo getDevice() {
        return device;
    }

    public static AdManager getInstance() {
        return instance;
    }

    public static String getLct() {
        return lct;
    }

    public static AdManagerListener getManagerListener() {
        return managerListener;
    }

    public static String getPk() {
        return pk;
    }

    public static String getRsapubKey() {
        return rsapubKey;
    }

    public static boolean isInitSuccess() {
        return sdkInitialized;
    }

    public static void requestAd(final Context context, final String adSlot, final int adType, final int width, final int maxWidth, final int maxHeight, final AdRequestCallback callback) {
        // Each call made before success starts its own init with its own callback; the ad request
        // is built only after that init succeeds.
        if (!isInitSuccess()) {
            //优先初始化
            getInstance().init(context, new AdInitRequestCallback() {
                @Override
                public void initFailed(String msg) {
                    //如果失败就告诉我，成功了我会请求广告的
                    getInstance().initFailed(msg);
                    // Init failure is passed to the ad callback as its failure message, and no ad
                    // request is sent.
                    callback.onFailed(msg);
                }

                @Override
                public void initSuccess(InitResult result) {
                    // Forwards to the singleton first so sdkInitialized and the manager listener
                    // are updated before the ad request goes out.
                    getInstance().initSuccess(result);
                    AdRequestEntity entity = getInstance().initAdRequestEntity(context, adSlot, adType, width, maxWidth, maxHeight);
                    sendRequest(context, entity, callback);
                }
            });

        } else {
            sendRequest(context, getInstance().initAdRequestEntity(context, adSlot, adType, width, maxWidth, maxHeight), callback);
        }
    }

    public static void requestAd(final Context context, final String adSlot, final int adType, final int width, final AdRequestCallback callback) {
        // Passes 0 for maxWidth and maxHeight, so ori_width and ori_height are sent as 0.
        requestAd(context, adSlot, adType, width, 0, 0, callback);
    }


    public static void setAesKey(String aesKey) {
        AdManager.aesKey = aesKey;
    }

    public static void setAppId(String appId) {
        AdManager.appId = appId;
    }

    public static void setClientId(String clientId) {
        AdManager.clientId = clientId;
    }

    /**
     * Location as "longitude,latitude".
     *
     * @param lct
     */
    public static void setLct(String lct) {
        AdManager.lct = lct;
    }

    public static void setManagerListener(AdManagerListener managerListener) {
        AdManager.managerListener = managerListener;
    }

    public static void setPk(String pk) {
        AdManager.pk = pk;
    }

    public static void setRsapubKey(String rsapubKey) {
        AdManager.rsapubKey = rsapubKey;
    }

    /**
     * Uses the singleton itself as callback, so the result only updates sdkInitialized and the
     * manager listener.
     */
    public void init(Context context) {
        init(context, this);
    }

    public void init(final Context context, AdInitRequestCallback callback) {
        // Below API level 14 nothing happens and the callback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                loadDevice(context);
                updateLocation(context);
                initKey(context);
                Downloader.prepare();
                InitRequestEntity entity = createInitEntity(context);
                AdDispatcher.getInstance().dispatch(RequestType.INIT, context, entity, callback);
            } catch (Exception e) {
                Logger.error(AdManager.class, e);
                if (callback != null) {
                    callback.initFailed(e.getMessage());
                }
            }
        }
    }

    /**
     * Combines the cached device with the current lct and pk; lct is empty until a location is
     * known and pk is null until setPk is called.
     */
    public AdRequestEntity initAdRequestEntity(Context context, String adSlot) {
        AdRequestEntity entity = new AdRequestEntity();
        device = loadDevice(context);
        String imei = device.imei;
        String android_id = device.androidId;
        String model = device.model;
        String brand = device.brand;
        String serial = device.serial;
        String ua = device.userAgent;
        String pkg = device.packageName;

        entity.posid = adSlot;
        entity.mobi_brd = brand;
        entity.ua = ua;
        entity.app_cate = pkg;
        entity.lct = getLct();
        entity.pk = getPk();
        entity.timestamp = String.valueOf(System.currentTimeMillis());
        entity.screen_size = device.screenSize;
        entity.sdk_ver = "1.0";
        entity.orientation = Utils.getOrientation(context);
        return entity;
    }

    /**
     * Adds adType and the width argument to the base entity; the six-argument overload then adds
     * the size limits on top of this one.
     */
    public AdRequestEntity initAdRequestEntity(Context context, String adSlot, int adType, int width) {
        AdRequestEntity entity = initAdRequestEntity(context, adSlot);
        entity.adType = adType;
        entity.ad_count = width;
        return entity;
    }

    public AdRequestEntity initAdRequestEntity(Context context, String adSlot, int adType, int width, int maxWidth, int maxHeight) {
        AdRequestEntity entity = initAdRequestEntity(context, adSlot, adType, width);
        entity.ori_width = maxWidth;
        entity.ori_height = maxHeight;
        return entity;
    }

    @Override
    public void initFailed(String msg) {
        sdkInitialized = false;
        // The manager listener is notified once and then dropped, so a later init result does not
        // reach it unless setManagerListener is called again.
        if (managerListener != null) {
            managerListener.initFailed();
            managerListener = null;
        }
    }

    public void initKey(Context context) {
        // A new key is generated on every init, replacing any key set earlier through setAesKey.
        setAesKey(KeyGenerator.generate(false, 16));
    }

    @Override
    public void initSuccess(InitResult result) {
        sdkInitialized = true;
        // Same one-shot notification as initFailed, after marking the SDK initialized.
        if (managerListener != null) {
            managerListener.initSuccess();
            managerListener = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (null != location) {
            // Longitude comes first, e.g. longitude 116.4 and latitude 39.9 give "116.4,39.9".
            setLct(location.getLongitude() + "," + location.getLatitude());
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
