/*
 * Static bridge called from Unity scripts that forwards each call to TGSDK, passing
 * UnityPlayer.currentActivity where an activity is needed. Asynchronous results come back as
 * UnitySendMessage calls to the GameObject "TGSDK", and the method name identifies the event.
 * Three shared listener singletons turn ad preload, display and reward callbacks into such
 * messages; showAd and showTestView register the display and reward listeners again on every call,
 * before showing. Account and init failures carry a "Fail:" prefix, while synchronous queries
 * return plain values, with enums turned into names and ad-scene parameters parsed with defaults.
 */
package com.ixderia.sgsdk.tgsdklib.unity;

import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGPayingUser;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdStatus;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * TGSDK Unity Bridge
 * </p>
 */

public class TGSDKUnityMethods {

    /**
     * Name of the Unity GameObject that receives every message, so the Unity scene needs an object
     * with exactly this name.
     */
    private static final String UNITY_MESSAGE_TAG = "TGSDK";

    /**
     * Shared by both preload methods; on failure only the error text reaches Unity and the message
     * argument is dropped.
     */
    private static final ITGPreloadListener preloadListener = new ITGPreloadListener() {
        @Override
        public void onPreloadSuccess(String message) {
            unitySendMessage("onPreloadSuccess", message);
        }

        @Override
        public void onPreloadFailed(String message, String error) {
            unitySendMessage("onPreloadFailed", error);
        }

        @Override
        public void onCPADLoaded(String message) {
            unitySendMessage("onCPADLoaded", message);
        }

        @Override
        public void onVideoADLoaded(String message) {
            unitySendMessage("onVideoADLoaded", message);
        }
    };

    /**
     * Registered by showAd and showTestView; a show failure forwards only the error text.
     */
    private static final ITGADListener adListener = new ITGADListener() {
        @Override
        public void onShowFailed(String message, String error) {
            unitySendMessage("onADShowFailed", error);
        }

        @Override
        public void onShowSuccess(String message) {
            unitySendMessage("onADShowSuccess", message);
        }

        @Override
        public void onADComplete(String message) {
            unitySendMessage("onADComplete", message);
        }

        @Override
        public void onADClose(String message) {
            unitySendMessage("onADClose", message);
        }

        @Override
        public void onADClick(String message) {
            unitySendMessage("onADClick", message);
        }
    };

    /**
     * The Unity method names say "Reward" while the callbacks say "Award"; on failure only the
     * error text is sent.
     */
    private static final ITGRewardVideoADListener rewardADListener = new ITGRewardVideoADListener() {
        @Override
        public void onADAwardFailed(String message, String error) {
            unitySendMessage("onADRewardFailed", error);
        }

        @Override
        public void onADAwardSuccess(String message) {
            unitySendMessage("onADRewardSuccess", message);
        }
    };

    /**
     * Null becomes an empty string, so Unity always receives a string; non-null text passes
     * through unchanged.
     */
    static void unitySendMessage(String methodName, String message) {
        if (message == null) {
            message = "";
        }
        UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, methodName, message);
    }

    /**
     * The "Fail:" prefix lets Unity tell errors apart from data; a null error arrives as exactly
     * "Fail:".
     */
    static void unitySendError(String methodName, String message) {
        if (message == null) {
            message = "";
        }

        UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, methodName, "Fail:" + message);
    }

    /**
     * Success forwards only the "id" entry of the response map, which is null if the key is
     * absent. Failure is built by concatenation rather than unitySendError, so a null error
     * arrives as "Fail:null".
     */
    public static void userPartnerBind(String userKey, String extra) {
        TGSDK.userPartnerBind(userKey, extra, null, new TGSDKServiceResultCallBack() {
            @Override
            public void onSuccess(Object sender, Map<String, String> httpResponse) {
                UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, "userPartnerBindSuccess", httpResponse.get("id"));
            }

            @Override
            public void onFailure(Object sender, String errorMessage) {
                UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, "userPartnerBindFailed", "Fail:" + errorMessage);
            }
        });
    }

    /**
     * Same pattern as userPartnerBind, reporting to userPartnerLoginSuccess or
     * userPartnerLoginFailed.
     */
    public static void userPartnerLogin(String partnerId, String extra) {
        TGSDK.userPartnerLogin(partnerId, extra, null, new TGSDKServiceResultCallBack() {
            @Override
            public void onSuccess(Object sender, Map<String, String> httpResponse) {
                UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, "userPartnerLoginSuccess", httpResponse.get("id"));
            }

            @Override
            public void onFailure(Object sender, String errorMessage) {
                UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, "userPartnerLoginFailed", "Fail:" + errorMessage);
            }
        });
    }

    /**
     * Same pattern as userPartnerBind, with the Register method names.
     */
    public static void userPartnerRegister(String partnerId, String extra) {
        TGSDK.userPartnerRegister(partnerId, extra, null, new TGSDKServiceResultCallBack() {
            @Override
            public void onSuccess(Object sender, Map<String, String> httpResponse) {
                UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, "userPartnerRegisterSuccess", httpResponse.get("id"));
            }

            @Override
            public void onFailure(Object sender, String errorMessage) {
                UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, "userPartnerRegisterFailed", "Fail:" + errorMessage);
            }
        });
    }

    /**
     * Same pattern as userPartnerBind, reporting to userPlatformLoginSuccess or
     * userPlatformLoginFailed.
     */
    public static void userPlatformLogin(String loginKey, String loginExtraInfo) {
        TGSDK.userPlatformLogin(loginKey, loginExtraInfo, null, new TGSDKServiceResultCallBack() {
            @Override
            public void onSuccess(Object sender, Map<String, String> httpResponse) {
                UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, "userPlatformLoginSuccess", httpResponse.get("id"));
            }

            @Override
            public void onFailure(Object sender, String errorMessage) {
                UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, "userPlatformLoginFailed", "Fail:" + errorMessage);
            }
        });
    }

    /**
     * Same pattern as userPartnerBind, with the userPlatformRegister method names.
     */
    public static void userPlatformRegister(String registerKey, String registerExtraInfo) {
        TGSDK.userPlatformRegister(registerKey, registerExtraInfo, null, new TGSDKServiceResultCallBack() {
            @Override
            public void onSuccess(Object sender, Map<String, String> httpResponse) {
                UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, "userPlatformRegisterSuccess", httpResponse.get("id"));
            }

            @Override
            public void onFailure(Object sender, String errorMessage) {
                UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, "userPlatformRegisterFailed", "Fail:" + errorMessage);
            }
        });
    }

    /**
     * Needs UnityPlayer.currentActivity to be set. Success sends "" to initSDK and failure sends
     * "Fail:" plus the error, unlike the activity's automatic init, which sends the bare error
     * text.
     */
    public static void initialize(String appId, String appSignature) {
        TGSDK.initialize(UnityPlayer.currentActivity, appId, appSignature, new TGSDKServiceResultCallBack() {
            @Override
            public void onSuccess(Object sender, Map<String, String> httpResponse) {
                unitySendMessage("initSDK", "");
            }

            @Override
            public void onFailure(Object sender, String errorMessage) {
                unitySendError("initSDK", errorMessage);
            }
        });
    }

    public static void initialize(String appId) {
        // Delegates with a fixed appSignature constant.
        initialize(appId, "10035");
    }

    public static void initialize() {
        // Initializes without an app id argument and reports to initSDK in the same way as the
        // two-argument form.
        TGSDK.initialize(UnityPlayer.currentActivity, new TGSDKServiceResultCallBack() {
            @Override
            public void onSuccess(Object sender, Map<String, String> httpResponse) {
                unitySendMessage("initSDK", "");
            }

            @Override
            public void onFailure(Object sender, String errorMessage) {
                unitySendError("initSDK", errorMessage);
            }
        });
    }


    public static boolean checkSDKVersion(String tag) {
        return TGSDK.checkSDKVersion(tag);
    }

    /**
     * start cacheing ad file
     */

    public static void preloadAd() {
        // Results arrive later as preloadListener messages rather than as a return value.
        TGSDK.preloadAd(UnityPlayer.currentActivity, preloadListener);
    }

    public static void preloadAdOnlyWIFI() {
        // Uses the same preloadListener, so Unity receives the same event names as from preloadAd.
        TGSDK.preloadAdOnlyWIFI(UnityPlayer.currentActivity, preloadListener);
    }

    /**
     * check position's AD file is cached!
     */
    public static boolean couldShowAd(String position) {
        // Passing null as the second position makes the check depend on the first position alone.
        return couldShowAd(position, null);
    }

    public static boolean couldShowAd(String position, String position2) {
        return TGSDK.couldShowAd(position, position2);
    }

    public static void showAd(String position) {
        showAd(position, null);
    }

    public static void showAd(String position, String position2) {
        // Listeners are set before the show starts, so events from this show are routed through
        // the bridge.
        TGSDK.setADListener(adListener);
        TGSDK.setRewardVideoADListener(rewardADListener);
        TGSDK.showAd(UnityPlayer.currentActivity, position, position2);
    }

    public static void showTestView(String position) {
        TGSDK.setADListener(adListener);
        TGSDK.setRewardVideoADListener(rewardADListener);
        TGSDK.showTestView(UnityPlayer.currentActivity, position);
    }
    public static String getAdStatus(String position) {
        // Returns the enum constant's name, for example TGADNotReady gives "TGADNotReady"; a
        // constant not listed here gives "".
        String result = "";
        TGAdStatus resultStatus = TGSDK.getAdStatus(position);
        switch (resultStatus) {
            case TGADIsOK:
                result = "TGADIsOK";
                break;
            case TGSDKNotInitialize:
                result = "TGSDKNotInitialize";
                break;
            case TGADNotPreload:
                result = "TGADNotPreload";
                break;
            case TGADConfigNotFound:
                result = "TGADConfigNotFound";
                break;
            case TGADIsABTest:
                result = "TGADIsABTest";
                break;
            case TGADNotReady:
                result = "TGADNotReady";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * check device's network is WIFI!
     */
    public static int isWIFI() {
        // Returns an int, not a boolean; what each value means is decided by TGSDK.
        return TGSDK.isWIFI();
    }

    /**
     * report AD rejected by system
     *
     */

    public static void reportAdRejected(String tag) {
        TGSDK.reportAdRejected(tag);
    }


    public static void setDebugModel(boolean v) {
        TGSDK.setDebugModel(v);
    }

    public static void enableTestServer() {
        TGSDK.enableTestServer();
    }

    public static String getSDKConfig(String key) {
        return TGSDK.getSDKConfig(key);
    }

    public static void setSDKConfig(String key, String value) {
        TGSDK.setSDKConfig(key, value);
    }

    public static void setCustomUserData(String userData) {
        TGSDK.setCustomUserData(userData);
    }

    /**
     * call it when enter position
     *
     */

    public static void showAdScene(String position) {
        TGSDK.showAdScene(position);
    }

    /**
     * 用户打赏数值计算
     *
     */

    public static void paymentCounter(String orderID, String productID, String productUnit, String productName, float productAmount, int productCount, float rateValue, int paidChannel) {
        TGSDK.PaymentCounter(orderID, productID, productUnit, productName, productAmount, productCount, rateValue, paidChannel);
    }

    /**
     * Sends a counter event; the JSON object's entries become its string properties.
     */
    public static void sendCounter(String itemName, String jsonString) {
        // Each JSON value is turned into a string with String.valueOf, so {"level":3,"vip":true}
        // gives level -> "3" and vip -> "true", and nested objects become their JSON text. Null,
        // empty or malformed JSON still sends the counter, with an empty map.
        HashMap<String, String> dict = new HashMap<>();
        if (jsonString != null && jsonString.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = String.valueOf(jsonObject.get(key));
                    dict.put(key, value);
                }
            } catch (JSONException ignored) {

            }
        }
        TGSDK.SendCounter(itemName, dict, true);
    }

    /**
     * 用户分层统计
     *
     */
    public static void tagPayingUser(String paidLevel, String paidExtra, float paidLTV, float paidPercent) {
        // Matching ignores case, so "Medium" gives TGMediumPaymentUser; any other text, or null or
        // empty, only logs a warning and nothing is tagged.
        TGPayingUser payingUser = null;
        if (!TextUtils.isEmpty(paidLevel)) {
            if (paidLevel.equalsIgnoreCase("none")) {
                payingUser = TGPayingUser.TGNonPayingUser;
            } else if (paidLevel.equalsIgnoreCase("small")) {
                payingUser = TGPayingUser.TGSmallPaymentUser;
            } else if (paidLevel.equalsIgnoreCase("medium")) {
                payingUser = TGPayingUser.TGMediumPaymentUser;
            } else if (paidLevel.equalsIgnoreCase("large")) {
                payingUser = TGPayingUser.TGLargePaymentUser;
            }
        }
        if (payingUser != null) {
            TGSDK.tagPayingUser(payingUser, paidExtra, paidLTV, paidPercent);
        } else {
            TGSDKUtil.warning("Invalid paying user");
        }
    }

    /**
     * 推广的CPVIEW
     *
     */

    public static void showCPView(String tag) {
        TGSDK.showCPView(tag);
    }


    public static void reportCPClick(String tag) {
        TGSDK.reportCPClick(tag);
    }

    public static void reportCPClose(String tag) {
        TGSDK.reportCPClose(tag);
    }

    public static String getCPImagePath(String tag) {
        return TGSDK.getCPImagePath(tag);
    }

    /**
     * The bridge's own version string, returned by sdkVersion and not obtained from TGSDK.
     */
    private static String version = "1.7.0";

    public static String sdkVersion() {
        return version;
    }

    public static float getFloatParameterFromAdScene(String position, String name) {
        return getFloatParameterFromAdScene(position, name, 0);
    }

    /**
     * The parameter is parsed from its string form, so an Integer 5 gives "5" and then 5.0f.
     * Non-numeric text logs "is not number" and a missing parameter logs "not found"; both return
     * defaultValue.
     */
    public static float getFloatParameterFromAdScene(String position, String name, float defaultValue) {
        float value = defaultValue;
        final Object obj = TGSDK.parameterFromAdScene(position, name);

        if (obj != null) {
            try {
                value = Float.parseFloat(String.valueOf(obj));
            } catch (NumberFormatException e) {
                TGSDKUtil.warning("Get parameter from AD scene error : " + name + " is not number");
            }
        } else {
            TGSDKUtil.warning("Get parameter from AD scene error : " + name + " not found");
        }
        return value;
    }

    public static int getIntParameterFromAdScene(String position, String name) {
        return getIntParameterFromAdScene(position, name, 0);
    }

    /**
     * Integer.parseInt rejects decimals: a parameter of 2.5 becomes "2.5", which throws, so the
     * default is returned with an "is not number" warning.
     */
    public static int getIntParameterFromAdScene(String position, String name, int defaultValue) {
        int value = defaultValue;
        final Object obj = TGSDK.parameterFromAdScene(position, name);
        if (obj != null) {
            try {
                value = Integer.parseInt(String.valueOf(obj));
            } catch (NumberFormatException e) {
                TGSDKUtil.warning("Get parameter from AD scene error : " + name + " is not number");
            }
        } else {
            TGSDKUtil.warning("Get parameter from AD scene error : " + name + " not found");
        }
        return value;
    }

    public static String getStringParameterFromAdScene(String position, String name) {
        String defaultValue = "";
        return getStringParameterFromAdScene(position, name, defaultValue);
    }

    public static String getStringParameterFromAdScene(String position, String name, String defaultValue) {
        String value = defaultValue;
        final Object obj = TGSDK.parameterFromAdScene(position, name);
        if (obj != null) {
            // Any non-null object yields its String.valueOf text, so this method never returns
            // null.
            value = String.valueOf(obj);
        } else {
            TGSDKUtil.warning("Get parameter from AD scene error : " + name + " not found");
            // A null default is replaced only when the parameter is missing, so callers always get
            // a string.
            if (value == null) {
                value = "";
            }
        }
        return value;
    }
}
