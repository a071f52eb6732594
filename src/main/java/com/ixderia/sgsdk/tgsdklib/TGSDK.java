/*
 * Static facade over a singleton that initializes the SDK, reports counter events and forwards ad
 * and lifecycle calls to the ad manager. initialize must run first. It validates the app and
 * channel ids, requests denied manifest permissions, loads preferences and manifest flags, and
 * sets up crash reporting and the ad manager. It then sends device-info counters, drains cached
 * requests, binds the device and starts a five-minute heartbeat. Every request uses the shared
 * requestListener, which caches failed counters, resends one cached counter after each success,
 * stores the returned user id and join date, and relays account results to callbacks held in
 * pendingCallbacks. The initFailed flag and a null adManager make nearly every other entry point
 * return early.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ixderia.sgsdk.tgsdklib.cache.RequestCache;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdStatus;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.request.AccountLoginRequest;
import com.ixderia.sgsdk.tgsdklib.request.ApiRequest;
import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;
import com.ixderia.sgsdk.tgsdklib.request.PartnerRegisterRequest;
import com.ixderia.sgsdk.tgsdklib.request.RegisterRequest;
import com.ixderia.sgsdk.tgsdklib.request.UserLoginRequest;
import com.ixderia.sgsdk.tgsdklib.request.UserRegisterRequest;
import com.tencent.bugly.tgsdk.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TGSDK - class <code>TGSDK</code>
 * 
 *      Main Logical Process Class
 */


public class TGSDK {
	
	
	/**
	 * Set by initialize once validation passes and mirrored under the appid config key; null until
	 * then.
	 */
	public String appID = null;
	
	
	/**
	 * initialize always sets this to the same value as the channel id.
	 */
	public String publisherID = null;
	
	
	/** TGSDK channel id */
	public String channelID = null;
	
	
	/**
	 * Read from the android_id system setting during initialize. When non-empty it is also stored
	 * as the TGSDK_DEVICE_ID config, and it is used as the account in the bind request that
	 * initialize sends.
	 */
	public String udid = null;
	
	
	/**
	 * Server-assigned user id. It is loaded from preferences on init (empty string when none is
	 * stored), replaced by the id field of any successful non-counter response, and persisted
	 * under the tgid preference key.
	 */
	public String tgid = null;
	
	
	/**
	 * Taken from the userRegisterDate preference on init and from the join_date field of account
	 * responses; an empty string when nothing was saved.
	 */
	public String userRegisterDate = null;
	
	
	/** Debug Environment Switch */
	public boolean debugEnv = false;
	
	
	/** TGSDK Logger Switch */
	public boolean enableLog = false;
	
	/**
	 * When true, showAd opens the ad manager's test view instead of a real ad; only the
	 * TGSDK_FORCEUSETESTVIEW manifest flag sets it.
	 */
	boolean testViewEnabled = false;
	
	
	/** Android Package Manager */
	private PackageManager packageManager = null;
	
	
	/**
	 * Returns null until initialize has run, since the field is assigned only there.
	 */
	public PackageManager getPackageManager() {
		return packageManager;
	}
	
	
	/**
	 * Application package name, set during initialize and sent as bundle_id with every counter;
	 * getSDKConfig also needs it for the manifest meta-data lookup.
	 */
	public String bundleID;
	
	
	/**
	 * versionName and versionCode joined by a dot, so versionName 2.1 with versionCode 15 gives
	 * 2.1.15; it stays empty when package info can't be read.
	 */
	public String bundleVersion = "";
	
	
	/**
	 * Preferences holding tgid and userRegisterDate; null before initialize, and the load and save
	 * helpers skip their work while it is null.
	 */
	SharedPreferences prefs;
	
	
	/**
	 * Activity cache directory, captured during initialize.
	 */
	File cacheDir;
	
	/**
	 * Used only by isWIFI; until initialize sets it, isWIFI reports unknown.
	 */
	private ConnectivityManager connectivityManager;
	
	
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static TGSDK instance = null;
	
	
	/**
	 * Sequence number stamped on every counter, including resent cached ones, starting at 1; it is
	 * incremented only inside synchronized static methods, so each send gets the next value.
	 */
	private static int requestSeq = 1;
	
	/**
	 * Created by TGSDKAD.setup near the end of initialize; most public methods treat null as not
	 * yet initialized and return early.
	 */
	TGSDKAD adManager = null;
	
	
	/** Global SDK Config Item List */
	private Map<String, String> sdkConfig = new HashMap<String, String>(32);
	
	
	/**
	 * Caller callbacks for account requests, keyed by the request object; the listener looks them
	 * up when a response arrives and removes the entry after a success or failure.
	 */
	Map<ApiRequest, TGSDKServiceResultCallBack> pendingCallbacks = new HashMap<ApiRequest, TGSDKServiceResultCallBack>();
	
	
	/**
	 * Becomes true only at the end of a successful initialize; later initialize calls then just
	 * report success again.
	 */
	private boolean initialized = false;
	
	
	/**
	 * Set at the start of initialize and cleared only on the successful path.
	 */
	private boolean initializing = false;
	
	
	/**
	 * Set when initialize rejects the activity, app id or channel id; every public entry point
	 * checks it first and returns early.
	 */
	private boolean initFailed = false;
	
	
	/**
	 * Non-null while the heartbeat is scheduled; onPause cancels and nulls it so startHeartbeat
	 * can create a fresh one on resume.
	 */
	private Timer heartbeatTimer = null;
	
	
	/** Handles the results of all requests sent by the SDK */
	private ApiRequest.ResultListener requestListener = new ApiRequest.ResultListener() {
		
		// Failed counters go to the request cache only when sent with cacheOnFailure. Other
		// requests report the failure to their caller callback and, if no user id is known yet,
		// fall back to the stored one.
		@Override
		public final void onError(ApiRequest request, String message) {
			if (request instanceof CounterRequest) {
				CounterRequest counterRequest = (CounterRequest) request;
				if (counterRequest.cacheOnFailure) {
					RequestCache.getInstance().cacheRequest(counterRequest);
				}
				
				// Either debug flag turns on this log line; the sequence and request id pair
				// identifies the request.
				if (TGSDK.getInstance().debugEnv || TGSDK.getInstance().enableLog) {
					String counterId = counterRequest.getCounterId();
					TGSDKUtil.debug("[Error][curl request <" + String.valueOf(counterRequest.sequence) + "__"
						+ String.valueOf(counterRequest.requestId) + "> fails - " + counterId + "](" + message + ")");
				}
			} else {
				TGSDKServiceResultCallBack callback = pendingCallbacks.remove(request);
				if (callback != null) {
					callback.onFailure(request.tag, message);
				}
				
				// loadStoredTgid returns null while prefs is unset, so the field can remain null
				// here if initialize never ran.
				if (TGSDK.getInstance().tgid == null || TGSDK.getInstance().tgid.length() == 0) {
					TGSDK.getInstance().tgid = TGSDK.getInstance().loadStoredTgid();
				}
			}
		}
		
		
		// A successful counter pulls the next cached counter, so the cache drains one request per
		// success rather than in a burst. Account responses first reach the caller callback, then
		// their id and join_date are stored and follow-up counters are sent.
		@Override
		public final void onSuccess(ApiRequest request, Map<String, String> result) {
			if (request instanceof CounterRequest) {
				if (TGSDK.getInstance().debugEnv || TGSDK.getInstance().enableLog) {
					CounterRequest counterRequest = (CounterRequest) request;
					String counterId = counterRequest.getCounterId();
					TGSDKUtil.debug("[Others][curl request <" + String.valueOf(counterRequest.sequence) + "__"
						+ String.valueOf(counterRequest.requestId) + "> success - " + counterId + "]");
				}
				
				TGSDK.resendCachedRequest();
			} else {
				// The callback runs before the new id is saved, so code inside it that reads tgid
				// still sees the previous value.
				TGSDKServiceResultCallBack callback = pendingCallbacks.get(request);
				if (callback != null) {
					callback.onSuccess(request.tag, result);
				}
				
				// A missing or empty id keeps the current tgid and only logs a warning.
				String id = result.get("id");
				if (id != null && id.length() > 0) {
					TGSDK.getInstance().tgid = id;
					TGSDK.getInstance().saveTgid(id);
					// Any disableBugly config value, even false, skips the crash library, matching
					// the check in initialize.
					if (TGSDK.getSDKConfig("disableBugly") == null) {
						CrashReport.setUserId(id);
					}
					TGSDKUtil.debug("TGID = " + id);
				} else {
					TGSDKUtil.debug("[Waring] TGID is null!!!");
				}
				
				String joinDate = result.get("join_date");
				if (joinDate != null && joinDate.length() > 0) {
					TGSDK.getInstance().userRegisterDate = joinDate;
					TGSDK.getInstance().saveUserRegisterDate(joinDate);
				}
				
				// Login requests count as active. RegisterRequest and PartnerRegisterRequest count
				// as newplayer only. UserRegisterRequest, used by userPartnerBind, always counts
				// as active and also as newplayer when the server reports a new user. Other
				// request types send no counter.
				if (!(request instanceof AccountLoginRequest) && !(request instanceof UserLoginRequest)) {
					if (request instanceof RegisterRequest) {
						TGSDK.SendCounter("newplayer");
					} else if (request instanceof PartnerRegisterRequest) {
						TGSDK.SendCounter("newplayer");
					} else if (request instanceof UserRegisterRequest) {
						if (((UserRegisterRequest) request).isNewUser()) {
							TGSDK.SendCounter("newplayer");
						}
						
						TGSDK.SendCounter("active");
					}
				} else {
					TGSDK.SendCounter("active");
				}
				
				// Removing the entry after the callback means each callback fires at most once per
				// success; the next cached counter is then resent.
				pendingCallbacks.remove(request);
				TGSDK.resendCachedRequest();
			}
		}
	};
	
	
	/**
	 * A late call only warns; the flags are still changed. initialize can later turn either flag
	 * on from the manifest but never turns them off, so setDebugModel(true) sticks.
	 */
	public static synchronized void setDebugModel(boolean enable) {
		TGSDK self = getInstance();
		if (self.initializing || self.initialized) {
			Log.w("TGSDK", "You must to call setDebugModel before call TGSDK init method!");
		}
		
		getInstance().debugEnv = enable;
		getInstance().enableLog = enable;
	}
	
	
	/**
	 * Takes effect only after initialize has completed; before that, or for empty data, it warns
	 * and leaves the ad manager's custom data unchanged.
	 */
	public static synchronized void setCustomUserData(String data) {
		TGSDK self = getInstance();
		if (self.initialized) {
			if (TextUtils.isEmpty(data)) {
				TGSDKUtil.warning("User data can not be null or empty");
				return;
			}
			
			self.adManager.customData = data;
		}else{
			TGSDKUtil.warning("Please call TGSDK.initialize before call this method");
		}
	}
	
	
	/**
	 * Points the three host config keys at the test servers; initialize calls it when the
	 * TGSDK_TESTSERVER manifest flag is yes.
	 */
	public static void enableTestServer() {
		// Set Default TGSDK Configuration Server
		TGSDK.setSDKConfig("tgPublicHost", "public.testserver.example");
		TGSDK.setSDKConfig("tgSocialHost", "social.testserver.example");
		TGSDK.setSDKConfig("tgCounterHost", "counter.testserver.example");
	}
	
	
	/**
	 * Values set here win over manifest meta-data, because getSDKConfig checks this map before the
	 * manifest.
	 */
	public static void setSDKConfig(String key, String value) {
		TGSDKUtil.debug("TGSDKConfig[ " + key + " ] = " + value);
		getInstance().sdkConfig.put(key, value);
	}
	
	
	/**
	 * Checks the in-memory map first, then the application meta-data under the key prefixed with
	 * TGSDK_, and caches any hit. For example, getSDKConfig("disableBugly") reads meta-data
	 * TGSDK_disableBugly and converts it with String.valueOf. The manifest fallback works only
	 * once initialize has set packageManager and bundleID; before that only explicitly set values
	 * are found.
	 */
	public static String getSDKConfig(String key) {
		
		String config = getInstance().sdkConfig.get(key);
		
		if (config == null) {
			if (getInstance().packageManager != null) {
				String item = "TGSDK_" + key;
				PackageManager pm = getInstance().packageManager;
				
				try {
					ApplicationInfo info = pm.getApplicationInfo(getInstance().bundleID,
						PackageManager.GET_META_DATA);
					Bundle metaData = info.metaData;
					if (metaData != null) {
						Object obj = metaData.get(item);
						if (obj != null) {
							config = String.valueOf(obj);
							getInstance().sdkConfig.put(key, config);
							TGSDKUtil.debug("Found SDK Config from AndroidManifest : TGSDKConfig[ " + key
								+ " ] = " + config);
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					// No such config
				}
			}
		}
		
		return config;
	}
	
	
	/**
	 * Version string that checkSDKVersion compares against and that is given to the crash library.
	 */
	public static String SDKVersion() {
		return "1.7.0";
	}
	
	
	/**
	 * Compares the first three dot-separated parts numerically and moves to a lower part only when
	 * the higher parts are equal. With current 1.7.0, required 1.6.9 gives true at the minor part,
	 * 1.7.1 gives false at the micro part, and 2.0 gives false because it has fewer than three
	 * parts. A non-numeric part stops the comparison, and the result from the parts already
	 * compared is returned.
	 */
	public static boolean checkSDKVersion(String requiredVersion) {
		boolean check = false;
		String current = SDKVersion();
		String[] cur_array = current.split("\\.");
		String[] require_array = requiredVersion.split("\\.");
		
		if (cur_array.length >= 3 && require_array.length >= 3) {
			try {
				int cur_major = Integer.parseInt(cur_array[0]);
				int require_major = Integer.parseInt(require_array[0]);
				check = (require_major <= cur_major);
				// Lower parts only matter when the higher parts are equal
				if (require_major == cur_major) {
					int cur_minor = Integer.parseInt(cur_array[1]);
					int require_minor = Integer.parseInt(require_array[1]);
					check = (require_minor <= cur_minor);
					if (require_minor == cur_minor) {
						int cur_micro = Integer.parseInt(cur_array[2]);
						int require_micro = Integer.parseInt(require_array[2]);
						check = (require_micro <= cur_micro);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
		}
		
		return check;
	}
	
	
	/**
	 * Synchronized so concurrent first calls share one instance; the instance exists before
	 * initialize, so its fields may still be null.
	 */
	public static synchronized TGSDK getInstance() {
		if (instance == null) {
			instance = new TGSDK();
		}
		return instance;
	}
	
	
	/**
	 * Reads TGSDK_APPID as a string and TGSDK_CHANNELID as an int from the application meta-data,
	 * then delegates to the four-argument form. A missing app id or missing meta-data reports
	 * failure through the callback without setting initFailed.
	 */
	public static synchronized void initialize(Activity activity, TGSDKServiceResultCallBack callback) {
		Context context = activity.getApplicationContext();
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null) {
				
				String appId = metaData.getString("TGSDK_APPID");
				if (appId == null || appId.length() == 0) {
					if (callback != null) {
						callback.onFailure(null, "TGSDK_APPID not found in AndroidManifest");
					}
				} else {
					
					// Bundle.getInt returns the default when the entry is absent or not an int, so
					// such a channel id resolves to 10035.
					String channelId = String.valueOf(metaData.getInt("TGSDK_CHANNELID", 10035));
					initialize(activity, appId, channelId, callback);
				}
			} else {
				if (callback != null) {
					callback.onFailure(null, "TGSDK_APPID not found in AndroidManifest");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(null, e.getLocalizedMessage());
			}
		}
	}
	
	
	/**
	 * Same as the four-argument form with channel id 10035.
	 */
	public static synchronized void initialize(Activity currentActivity, String appID,
		TGSDKServiceResultCallBack callback) {
		initialize(currentActivity, appID, "10035", callback);
	}
	
	
	/**
	 * Runs synchronously on the calling thread, except the permission request, crash-report setup
	 * and success callback, which go to the main thread. The steps are ordered so that prefs
	 * exists before the stored tgid is read and adManager exists before any counter is sent.
	 */
	public static synchronized void initialize(final Activity currentActivity, String appID,
		String channelID, TGSDKServiceResultCallBack callback) {
		TGSDK self = getInstance();
		
		/** User maybe double init TGSDK */
		if (self.initialized) {
			TGSDKUtil.warning("[Waring] TGSDK has init do not try again.");
			if (callback != null) {
				callback.onSuccess(null, null);
			}
			return;
		}
		
		// A call made while another is in progress returns without invoking its callback.
		if (self.initializing) {
			TGSDKUtil.warning("[Waring] TGSDK is initing...wait please.");
			return;
		}
		
		// The validation failures below set initFailed, clear this flag and call the callback's
		// failure with the reason.
		self.initializing = true;
		
		String reason = null;
		if (currentActivity == null) {
			Log.e("TGSDK", reason = "Your context is null,TGSDK could not init!!!");
			self.initFailed = true;
		} else if (appID == null || appID.length() == 0) {
			Log.e("TGSDK", reason = "Your appid is null or empty, TGSDK could not init!!!");
			self.initFailed = true;
		} else if (channelID == null || channelID.length() == 0) {
			Log.e("TGSDK", reason = "Your channelid is null or empty, TGSDK could not init!!!");
			self.initFailed = true;
		} else {
			
			self.appID = appID;
			TGSDK.setSDKConfig("appid", appID);
			
			self.channelID = channelID;
			TGSDK.setSDKConfig("channelid", channelID);
			
			self.publisherID = channelID;
			TGSDK.setSDKConfig("publisherid", channelID);
			
			self.initFailed = false;
			
			try {
				// Runtime permissions are checked only from Android 6.0. The support classes are
				// loaded by name first, so a missing support library throws ClassNotFoundException
				// here, which is caught below, instead of failing inside the checks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					
					ClassLoader classLoader = currentActivity.getClassLoader();
					classLoader.loadClass("android.support.v4.app.ActivityCompat");
					classLoader.loadClass("android.support.v4.content.ContextCompat");
					
					Context context = currentActivity.getApplicationContext();
					PackageManager pm = context.getPackageManager();
					
					PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_PERMISSIONS);
					// requestedPermissions lists every permission the app declares in its
					// manifest, so all of those still denied are requested.
					String[] permissions = packageInfo.requestedPermissions;
					
					if (permissions != null && permissions.length != 0) {
						final ArrayList<String> deniedPermissionsArrayList = new ArrayList<String>(
							permissions.length);
						
						for (String PERMISSION : permissions) {
							int permission = ContextCompat.checkSelfPermission(currentActivity, PERMISSION);
							
							if (permission == PackageManager.PERMISSION_DENIED) {
								deniedPermissionsArrayList.add(PERMISSION);
								TGSDKUtil.warning("USES_PERMISSION: " + PERMISSION + " denied");
							} else {
								TGSDKUtil.debug("USES_PERMISSION: " + PERMISSION + " grant");
							}
						}
						
						// Denied permissions are requested in one batch on the activity's UI
						// thread; the results come back through onRequestPermissionsResult.
						if (deniedPermissionsArrayList.size() > 0) {
							currentActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									String[] deniedPermissions = new String[deniedPermissionsArrayList.size()];
									deniedPermissions = deniedPermissionsArrayList.toArray(deniedPermissions);
									ActivityCompat.requestPermissions(currentActivity, deniedPermissions, 57);
								}
							});
						}
					}
				}
			} catch (ClassNotFoundException e) {
				TGSDKUtil.warning("Android Support v4 Library is require, Please use 23 or higher");
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodError e) {
				TGSDKUtil.warning("Android Support v4 Library version too low, Please upgrade 23 or higher");
				e.printStackTrace();
			} catch (NoClassDefFoundError e) {
				e.printStackTrace();
			}
			
			// The request cache must exist before resendCachedRequest and the listener's
			// cacheRequest calls run.
			RequestCache.init(currentActivity.getApplicationContext());
			
			TGSDK self1 = getInstance();
			
			/** Initialize SharedPreferences */
			self1.prefs = currentActivity.getSharedPreferences("com.ixderia.tgsdk", 0);
			currentActivity.getSharedPreferences("tg_best_site", 0);
			
			// Setting packageManager, together with bundleID just below, enables the manifest
			// fallback in getSDKConfig.
			self1.packageManager = currentActivity.getApplicationContext().getPackageManager();
			self1.connectivityManager = (ConnectivityManager) currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			self1.cacheDir = currentActivity.getCacheDir();
			
			String packageName = currentActivity.getApplicationContext().getPackageName();
			if (packageName == null) {
				Log.w("TGSDK", "Could not get package name");
			} else {
				self1.bundleID = packageName;
			}
			
			// prefs must be set before this call, or loadStoredTgid returns null; null is turned
			// into an empty string, which lets the heartbeat check on tgid pass.
			self1.tgid = self1.loadStoredTgid();
			if (self1.tgid == null) {
				self1.tgid = "";
			}
			// When the setting is empty, no device-id config is stored, but the value is still
			// passed to the bind request below.
			self1.udid = Settings.System.getString(currentActivity.getContentResolver(), "android_id");
			if (!TextUtils.isEmpty(self1.udid)) {
				TGSDK.setSDKConfig("TGSDK_DEVICE_ID", self1.udid);
			}
			// Defaults to an empty string when no date was saved.
			self1.userRegisterDate = getInstance().prefs == null ? null : getInstance().prefs.getString(
				"userRegisterDate", "");
			
			// These two locals are reused further down to hold the debug and log manifest flags.
			String bundleVersion;
			String versionCode;
			try {
				
				PackageManager packageManager = currentActivity.getPackageManager();
				if (packageManager != null) {
					PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
					if (packageInfo != null) {
						bundleVersion = packageInfo.versionName;
						versionCode = String.valueOf(packageInfo.versionCode);
						if (bundleVersion != null && versionCode != null) {
							self1.bundleVersion = bundleVersion + "." + versionCode;
						}
					}
				}
				
				Context context = currentActivity.getApplicationContext();
				PackageManager pm = context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
				Bundle metaData = info == null ? null : info.metaData;
				// Flags compare with equalsIgnoreCase against yes, so Yes or YES also enable them;
				// any other value leaves the current setting in place.
				if (metaData != null) {
					
					bundleVersion = metaData.getString("TGSDK_DEBUGENV");
					if (bundleVersion != null && bundleVersion.equalsIgnoreCase("yes")) {
						self1.debugEnv = true;
					}
					
					versionCode = metaData.getString("TGSDK_ENABLELOG");
					if (versionCode != null && versionCode.equalsIgnoreCase("yes")) {
						self1.enableLog = true;
					}
					
					String useTestServer = metaData.getString("TGSDK_TESTSERVER");
					if (useTestServer != null && useTestServer.equalsIgnoreCase("yes")) {
						TGSDK.enableTestServer();
					}
					
					// Any non-empty TGSDK_FORCEADSDK value also forces debugEnv on and is stored
					// as the debugForceADSDK config.
					String debugForceADSDK = metaData.getString("TGSDK_FORCEADSDK");
					if (debugForceADSDK != null && debugForceADSDK.length() > 0) {
						self1.debugEnv = true;
						TGSDK.setSDKConfig("debugForceADSDK", debugForceADSDK);
					}
					
					// Reset before the flag is read, so only the manifest decides whether the test
					// view is used.
					self1.testViewEnabled = false;
					
					String useTestView = metaData.getString("TGSDK_FORCEUSETESTVIEW");
					if (useTestView != null && useTestView.equalsIgnoreCase("yes")) {
						self1.testViewEnabled = true;
					}
				}
				
			} catch (Exception e) {
				// A failure reading package data or flags is logged, and initialization continues
				// with the values gathered so far.
				e.printStackTrace();
			}
			
			// Crash reporting is set up unless disableBugly is configured in code or the manifest.
			// runAtUIThread runs it before initialize returns when called on the main thread, and
			// posts it otherwise.
			if (TGSDK.getSDKConfig("disableBugly") == null) {
				self1.runAtUIThread(new Runnable() {
					
					private Context context;
					
					
					// Stores the activity for run() and returns this, letting the anonymous
					// Runnable receive the context inline.
					Runnable setup(Context context) {
						this.context = context;
						return this;
					}
					
					
					@Override
					public void run() {
						// Uses the application context; the strategy reads appID, bundleID and
						// debugEnv when run() executes, after they were set above.
						Context context = this.context.getApplicationContext();
						CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
						strategy.setAppChannel(TGSDK.getInstance().appID);
						strategy.setAppVersion(TGSDK.SDKVersion());
						strategy.setAppPackageName(TGSDK.getInstance().bundleID);
						// The callback hands crash stacks to the ad manager, which may return a
						// self-healing filter to attach to the report.
						SelfHealingCrashCallback crashCallback = new SelfHealingCrashCallback();
						strategy.setCrashHandleCallback(crashCallback);
						CrashReport.setSdkExtraData(context, "YOUR_BUGLY_APP_ID", SDKVersion());
						CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", TGSDK.getInstance().debugEnv,
							strategy);
					}
				}.setup(currentActivity));
			}
			
			// adManager must be set before the counters below, since SendCounter returns early
			// while it is null.
			self1.adManager = TGSDKAD.setup(currentActivity);
			
			try {
				
				// Device info is sent with caching on failure. Installed apps are sent without it,
				// so a failed upload is dropped. Any Throwable here is swallowed, so data
				// collection can't abort initialization.
				HashMap<String, String> deviceInfoMap = DeviceInfo.getDeviceInfo(currentActivity);
				if (deviceInfoMap != null && !deviceInfoMap.isEmpty()) {
					TGSDK.SendCounter("infocollection", deviceInfoMap);
				}
				
				JSONObject installedApps = DeviceInfo.getInstalledApps(currentActivity);
				if (installedApps != null) {
					TGSDK.SendCounter("installedapk", installedApps, false);
				}
				
			} catch (Throwable e) {
				// Failures while collecting device data are ignored
			}
			
			// Set before the follow-up requests, so lifecycle forwarding and setCustomUserData
			// work from this point on.
			getInstance().initialized = true;
			getInstance().initializing = false;
			
			TGSDKUtil.debug(
				"\n+------------------------------+\n" +
					"|    TGSDK  INIT  FINISHED     |\n" +
					"+------------------------------+\n" +
					"| VERSION   : " + SDKVersion() + "\n" +
					"| APPID     : " + getInstance().appID + "\n" +
					"| CHANNELID : " + getInstance().channelID + "\n" +
					"| BUNDLEID  : " + getInstance().bundleID + "\n" +
					"+------------------------------+");
			
			// Sends one cached counter; each success then pulls the next one through the listener.
			resendCachedRequest();
			
			// Binds the device id under partner name default with no callback; its success stores
			// the returned tgid and sends active and, for a new user, newplayer counters.
			userPartnerBind(getInstance().udid, "default", null, null);
			
			// Start Heartbeat
			getInstance().startHeartbeat();
			
			// The caller's success callback is delivered on the main thread after the heartbeat
			// has started.
			if (callback != null) {
				final TGSDKServiceResultCallBack finalCallback = callback;
				getInstance().runAtUIThread(new Runnable() {
					
					
					@Override
					public void run() {
						finalCallback.onSuccess(android.R.attr.tag, null);
					}
				});
			}
		}
		if (reason != null) {
			self.initializing = false;
			if (callback != null) {
				callback.onFailure(null, reason);
			}
		}
	}
	
	
	/**
	 * These lifecycle forwards do nothing until initialize has completed, so calls made earlier
	 * are dropped.
	 */
	public static synchronized void onDestroy(Activity aty) {
		TGSDK self = getInstance();
		if (self.initialized && self.adManager != null) {
			self.adManager.onDestroy(aty);
		}
	}
	
	
	/**
	 * Forwards permission results, including those for the request issued during initialize, to
	 * the ad manager.
	 */
	public static synchronized void onRequestPermissionsResult(Activity activity, int requestCode,
		String[] permissions, int[] grantResults) {
		TGSDK self = getInstance();
		if (self.initialized && self.adManager != null) {
			self.adManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		}
	}
	
	
	public static synchronized void onStop(Activity activity) {
		TGSDK self = getInstance();
		if (self.initialized && self.adManager != null) {
			self.adManager.onStop(activity);
		}
	}
	
	
	public static synchronized void onStart(Activity activity) {
		TGSDK self = getInstance();
		if (self.initialized && self.adManager != null) {
			self.adManager.onStart(activity);
		}
	}
	
	
	/**
	 * Pausing also stops the heartbeat so no counters are sent while in the background.
	 */
	public static synchronized void onPause(Activity activity) {
		TGSDK self = getInstance();
		if (self.initialized && self.adManager != null) {
			self.adManager.onPause(activity);
			if (self.heartbeatTimer != null) {
				self.heartbeatTimer.cancel();
				self.heartbeatTimer = null;
			}
		}
	}
	
	
	/**
	 * Each resume counts as a session and restarts the heartbeat, whose first tick fires at once.
	 */
	public static synchronized void onResume(Activity activity) {
		TGSDK self = getInstance();
		if (self.initialized && self.adManager != null) {
			SendCounter("session");
			self.adManager.onResume(activity);
			self.startHeartbeat();
		}
	}
	
	
	public static synchronized void onActivityResult(Activity activity, int requestCode,
		int resultCode, Intent data) {
		TGSDK self = getInstance();
		if (self.initialized && self.adManager != null) {
			self.adManager.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * 上报任务量计数器
	 * 
	 * @param counterName
	 *            计数器的名称
	 * @param data
	 *            需要发送的数据Map（需是({String, String})Map）
	 * @param encryption
	 *            发送失败时是否缓存请求以便重发
	 */
	public static synchronized void SendCounter(String counterName, HashMap<String, String> data,
		boolean encryption) {
		
		// Rejected when initialization failed validation or has not yet created the ad manager;
		// nothing is cached in those cases.
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		// The caller's map is modified in place: country_id, when known, and bundle_id are added
		// to it.
		if (data == null) {
			data = new HashMap<String, String>();
		}
		
		String countryId = getInstance().adManager.getCountryId();
		if (countryId != null) {
			data.put("country_id", countryId);
		}
		
		// The payment counter name is matched case-insensitively and sent as payment.
		if (counterName.equalsIgnoreCase("__tgsdk_payment__")) {
			counterName = "payment";
		}
		
		data.put("bundle_id", getInstance().bundleID);
		
		CounterRequest request = new CounterRequest(counterName, data);
		
		// Attaching the shared listener routes every counter result through the caching and resend
		// logic in requestListener.
		request.listener = getInstance().requestListener;
		request.sequence = requestSeq++;
		request.cacheOnFailure = encryption;
		request.send();
	}
	
	
	/**
	 * Sends with a new empty map.
	 */
	public static synchronized void SendCounter(String counterName, boolean encryption) {
		SendCounter(counterName, new HashMap<String, String>(), encryption);
	}
	
	
	/**
	 * 上报任务量计数器
	 * 
	 * @param counterName
	 *            计数器的名称
	 * @param data
	 *            需要发送的数据Map（需是({String, String})Map）
	 */
	public static synchronized void SendCounter(String counterName, HashMap<String, String> data) {
		// Map overload that caches on failure.
		SendCounter(counterName, data, true);
	}
	
	
	/**
	 * 上报任务量计数器
	 * 
	 * @param counterName
	 *            计数器的名称
	 */
	public static synchronized void SendCounter(String counterName) {
		// Name-only overload that caches on failure.
		SendCounter(counterName, true);
	}
	
	
	/**
	 * JSON variant of the map overload with the same guards and renaming; a failed put for
	 * country_id or bundle_id is logged and the counter is still sent.
	 */
	public static synchronized void SendCounter(String counterName, JSONObject data, boolean encryption) {
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		if (data == null) {
			data = new JSONObject();
		}
		
		String countryId = getInstance().adManager.getCountryId();
		if (countryId != null) {
			try {
				data.put("country_id", countryId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (counterName.equalsIgnoreCase("__tgsdk_payment__")) {
			counterName = "payment";
		}
		
		try {
			data.put("bundle_id", getInstance().bundleID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CounterRequest request = new CounterRequest(counterName, data);
		
		request.listener = getInstance().requestListener;
		request.sequence = requestSeq++;
		request.cacheOnFailure = encryption;
		request.send();
	}
	
	
	/**
	 * <p>
	 * Method <code>PaymentCounter</code>
	 * 
	 * 上报付费事件计数器
	 * 
	 * @param orderID
	 *            产品ID
	 * @param paymentMethod
	 *            支付方式
	 * @param transactionID
	 *            交易订单ID
	 * @param currencyType
	 *            货币类型
	 * @param goodsUnitPrice
	 *            商品单价
	 * @param quantity
	 *            购买数量
	 * @param totalPaymentAmount
	 *            总支付金额（含手续费等）
	 * @param goodsTotalPrice
	 *            商品总价
	 * 
	 * @see 计数器名称:__tgsdk_payment__
	 * 
	 */
	public static synchronized void PaymentCounter(String orderID, String paymentMethod,
		String transactionID, String currencyType, float goodsUnitPrice, int quantity,
		float totalPaymentAmount, int goodsTotalPrice) {
		// The reported user id is the current tgid, or an empty string before one is known.
		// Amounts are converted with String.valueOf, so 9.99f becomes 9.99, and transactionStatus
		// is always 0.
		String uid = getInstance().tgid;
		if (uid == null) {
			uid = "";
		}
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("paymentMethod", paymentMethod);
		data.put("productId", orderID);
		data.put("paymentAmount", String.valueOf(totalPaymentAmount));
		data.put("transactionId", transactionID);
		data.put("unitPrice", String.valueOf(goodsUnitPrice));
		data.put("transactionStatus", "0");
		data.put("quantity", String.valueOf(quantity));
		data.put("currency", currencyType);
		data.put("userid", uid);
		data.put("goodsAmount", String.valueOf(goodsTotalPrice));
		
		// SendCounter renames this counter to payment and caches it on failure.
		TGSDK.SendCounter("__tgsdk_payment__", data);
	}
	
	
	/**
	 * <p>
	 * Method <code>showAdScene</code>
	 * 
	 * 上报广告显示事件
	 * 
	 * @param adPositionId
	 *            广告位ID
	 * 
	 */
	public static void showAdScene(String adPositionId) {
		// Each ad method here returns with only a warning when initialization failed or has not
		// created the ad manager.
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		getInstance().adManager.reportADPreShow(adPositionId);
	}
	
	
	/**
	 * <p>
	 * Method <code>reportAdRejected</code>
	 * 
	 * 
	 * 上报广告不展示事件
	 * 
	 * @param adPositionId
	 *            广告位ID
	 * 
	 */
	public static void reportAdRejected(String adPositionId) {
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		getInstance().adManager.reportADRejected(adPositionId);
	}
	
	
	/**
	 * <p>
	 * Method <code>couldShowAd</code>
	 * 
	 * 查看当前广告位是否可以展示广告
	 * 
	 * @param adPositionId
	 *            广告位ID
	 * 
	 */
	public static boolean couldShowAd(String adPositionId) {
		return couldShowAd(adPositionId, null);
	}
	
	/**
	 * Returns false before initialization, so false means either no ad or not ready.
	 */
	public static boolean couldShowAd(String adPositionId, String param){
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return false;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return false;
		}
		
		boolean isOK = getInstance().adManager.couldShow(adPositionId, param);
		
		return isOK;
	}
	
	
	/**
	 * <p>
	 * Method <code>showAd</code>
	 * 
	 * 
	 * 显示广告
	 * 
	 * @param activity
	 *            the current activity
	 * 
	 * @param adPositionId
	 *            广告位ID
	 * 
	 */
	public static synchronized void showAd(final Activity activity, final String adPositionId) {
		showAd(activity, adPositionId, null);
	}
	
	
	/**
	 * The ad is shown on the activity's UI thread; testViewEnabled is read there, not at call
	 * time.
	 */
	public static synchronized void showAd(final Activity activity, final String adPositionId, final String param) {
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		// Invoke on the main thread
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (getInstance().testViewEnabled) {
					getInstance().adManager.showTestView(activity, adPositionId);
				} else {
					getInstance().adManager.show(activity, adPositionId, param);
				}
			}
		});
	}
	
	
	public static synchronized void preloadAdOnlyWIFI(Activity activity) {
		preloadAdOnlyWIFI(activity, null);
	}
	
	
	/**
	 * isWIFI returns 0 only for a connected mobile network, so an unknown state (2) still
	 * preloads. A mobile connection reports NOWIFI with an empty scene to the callback.
	 */
	public static synchronized void preloadAdOnlyWIFI(Activity activity, ITGPreloadListener callback) {
		if (getInstance().initFailed) {
			Log.e("TGSDK",
				"Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		int network_state = TGSDK.isWIFI();
		if (network_state == 0) {
			if (callback != null) {
				callback.onPreloadFailed("", "NOWIFI");
			}
			return;
		}
		
		preloadAd(activity, callback);
	}
	
	
	public static synchronized void preloadAd(Activity activity) {
		preloadAd(activity, null);
	}
	
	
	/**
	 * The preload starts on the main thread, synchronously if the caller is already there.
	 */
	public static synchronized void preloadAd(final Activity activity, final ITGPreloadListener callback) {
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		getInstance().runAtUIThread(new Runnable() {
			
			@Override
			public void run() {
				getInstance().adManager.preload(activity, callback);
			}
		});
	}
	
	
	/**
	 * 用户平台注册
	 * 
	 * 
	 * @param username
	 *            用户自定义账号，如邮箱，手机号或其他
	 * @param password
	 *            用户密码
	 * 
	 * @param tag
	 *            用户自定义tag，会通过回调返回
	 */
	@Deprecated
	public static synchronized void userPlatformRegister(String username, String password,
		Object tag, TGSDKServiceResultCallBack callBack) {
		
		// Only initFailed is checked, not adManager. The callback is stored by request before
		// sending, so the listener can find it when the response arrives.
		if (getInstance().initFailed) {
			Log.e("TGSDK",
				"Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		RegisterRequest request = new RegisterRequest();
		request.username = username;
		request.password = password;
		request.listener = getInstance().requestListener;
		request.tag = tag;
		getInstance().pendingCallbacks.put(request, callBack);
		request.send();
	}
	
	
	/**
	 * An AccountLoginRequest success sends an active counter.
	 */
	@Deprecated
	public static synchronized void userPlatformLogin(String username, String password, Object tag,
		TGSDKServiceResultCallBack callBack) {
		if (getInstance().initFailed) {
			Log.e("TGSDK",
				"Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		AccountLoginRequest request = new AccountLoginRequest();
		request.username = username;
		request.password = password;
		request.listener = getInstance().requestListener;
		request.tag = tag;
		getInstance().pendingCallbacks.put(request, callBack);
		request.send();
	}
	
	
	/**
	 * 第三方账户注册
	 * 
	 * @param partnerToken
	 *            第三方账号的token
	 * @param partnerName
	 *            第三方账号名称
	 * @param tag
	 *            用户自定义tag，会通过回调返回
	 */
	@Deprecated
	public static synchronized void userPartnerRegister(String partnerToken, String partnerName,
		Object tag, TGSDKServiceResultCallBack callBack) {
		// The token goes into account and the partner name into credential.
		if (getInstance().initFailed) {
			Log.e("TGSDK",
				"Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		PartnerRegisterRequest request = new PartnerRegisterRequest();
		request.userId = partnerToken;
		request.partnerId = partnerName;
		request.listener = getInstance().requestListener;
		request.tag = tag;
		getInstance().pendingCallbacks.put(request, callBack);
		request.send();
	}
	
	
	@Deprecated
	public static synchronized void userPartnerLogin(String partnerToken, String partnerName,
		Object tag, TGSDKServiceResultCallBack callBack) {
		// UserLoginRequest counts as a login, so a success sends active.
		if (getInstance().initFailed) {
			Log.e("TGSDK",
				"Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		UserLoginRequest request = new UserLoginRequest();
		request.userId = partnerToken;
		request.partnerId = partnerName;
		request.listener = getInstance().requestListener;
		request.tag = tag;
		getInstance().pendingCallbacks.put(request, callBack);
		request.send();
	}
	
	
	/*
	 * 绑定
	 */
	public static synchronized void userPartnerBind(String partnerToken, String partnerName,
		Object tag, TGSDKServiceResultCallBack callBack) {
		// initialize also calls this with the device id. A UserRegisterRequest success sends
		// active and, when isNewUser, newplayer.
		if (getInstance().initFailed) {
			Log.e("TGSDK",
				"Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		UserRegisterRequest request = new UserRegisterRequest();
		request.userId = partnerToken;
		request.partnerId = partnerName;
		request.listener = getInstance().requestListener;
		request.tag = tag;
		getInstance().pendingCallbacks.put(request, callBack);
		request.send();
	}
	
	
	/**
	 * Returns 1 for connected Wi-Fi, 0 for connected mobile, and 2 when neither is found or before
	 * initialize. Below Lollipop, Wi-Fi is checked before mobile. From Lollipop on, networks are
	 * scanned in getAllNetworks order and the first connected Wi-Fi or mobile entry decides, so a
	 * mobile network listed before Wi-Fi yields 0.
	 */
	public static int isWIFI() {
		int status = 2; // 2 is UNKNOWN
		ConnectivityManager cm = getInstance().connectivityManager;
		if (cm != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				
				NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (info != null && info.isConnected()) {
					status = 1;
				} else {
					info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (info != null && info.isConnected()) {
						status = 0;
					}
				}
				
			} else {
				
				Network[] networks = cm.getAllNetworks();
				if (networks == null || networks.length == 0) {
					return status;
				}
				
				for (Network network : networks) {
					NetworkInfo info = cm.getNetworkInfo(network);
					if (info != null
						&& (info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected())) {
						status = 1;
						break;
					}
					if (info != null
						&& (info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected())) {
						status = 0;
						break;
					}
				}
			}
		}
		return status;
	}
	
	
	/**
	 * Sends the next cached counter request, if there is one.
	 */
	static synchronized void resendCachedRequest() {
		// Sends at most one cached counter with a fresh sequence number and the shared listener;
		// its success triggers the next resend, and its failure goes back through onError.
		CounterRequest request = RequestCache.getInstance().pollRequest();
		if (request != null) {
			request.sequence = requestSeq++;
			request.listener = getInstance().requestListener;
			request.send();
		}
	}
	
	
	/**
	 * Returns the stored id, an empty string when none is saved, or null while prefs is unset; a
	 * non-empty id is also mirrored into the TGSDK_USER_ID config.
	 */
	final String loadStoredTgid() {
		String tgid;
		if (this.prefs != null) {
			tgid = this.prefs.getString("tgid", "");
			if (!TextUtils.isEmpty(tgid)) {
				TGSDK.setSDKConfig("TGSDK_USER_ID", tgid);
			}
		} else {
			tgid = null;
		}
		return tgid;
	}
	
	
	/**
	 * Mirrors the id into config and writes it with apply, so the preference write completes
	 * asynchronously.
	 */
	private void saveTgid(String tgid) {
		if (!TextUtils.isEmpty(tgid)) {
			TGSDK.setSDKConfig("TGSDK_USER_ID", tgid);
		}
		if (tgid != null && this.prefs != null) {
			this.prefs.edit().putString("tgid", tgid).apply();
		}
	}
	
	
	/**
	 * Empty dates are ignored, so a saved date is never overwritten with an empty one.
	 */
	private void saveUserRegisterDate(String date) {
		if (this.prefs != null && date != null && date.length() > 0) {
			this.prefs.edit().putString("userRegisterDate", date).apply();
		}
	}
	
	
	/**
	 * Runs the task inline on the main thread, otherwise posts it to the main looper, so it has
	 * run on return only for main-thread callers; null is ignored.
	 */
	public void runAtUIThread(Runnable runnable) {
		
		if (runnable == null) {
			return;
		}
		
		android.os.Looper looper = android.os.Looper.getMainLooper();
		Thread expectedThread = looper.getThread();
		Thread currentThread = Thread.currentThread();
		if (expectedThread == currentThread) {
			// The current thread is the target thread
			runnable.run();
		} else {
			// Post on the target thread
			Handler handler = new Handler(looper);
			handler.post(runnable);
		}
	}
	
	
	/**
	 * Creates a timer only when none exists, so repeated resumes don't stack heartbeats. The
	 * daemon timer fires immediately and then every 300000 ms (five minutes) on its own thread,
	 * sending a heartbeat counter that is not cached on failure.
	 */
	private void startHeartbeat() {
		
		if (this.heartbeatTimer == null) {
			
			this.heartbeatTimer = new Timer(true);
			
			final TGSDK self = this;
			
			TimerTask task = new TimerTask() {
				
				@Override
				public void run() {
					// initialize replaces a null tgid with an empty string, so the heartbeat is
					// sent even before a server id arrives.
					if (self.tgid != null) {
						TGSDK.SendCounter("heartbeat", false);
					}
				}
			};
			
			this.heartbeatTimer.schedule(task, 0, 1000 * 300);
		}
	}
	
	
	/**
	 * Returns null when initialization failed or has not created the ad manager.
	 */
	public static String getCPImagePath(String adPositionId) {
		String path = null;
		
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return path;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return path;
		}
		
		path = getInstance().adManager.getCPImagePath(adPositionId);
		
		return path;
	}
	
	
	/**
	 * Forwards to the ad manager behind the same two guards.
	 */
	public static void showCPView(String adPositionId) {
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		getInstance().adManager.showCPView(adPositionId);
	}
	
	
	/**
	 * Same guards as showCPView before reporting the close.
	 */
	public static void reportCPClose(String positionId) {
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		getInstance().adManager.reportCPClose(positionId);
	}
	
	
	/**
	 * Same guards before reporting the click.
	 */
	public static void reportCPClick(String positionId) {
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		getInstance().adManager.reportCPClick(positionId);
	}
	
	/**
	 * Listeners can only be set once initialize has created the ad manager; earlier calls are
	 * dropped with a warning.
	 */
	public static void setADListener(ITGADListener adListener) {
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		getInstance().adManager.setADListener(adListener);
	}
	
	/**
	 * Same timing rule as setADListener.
	 */
	public static void setADMonitorListener(ITGADMonitorListener adListener) {
		if (getInstance().initFailed) {
			TGSDKUtil
					.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}

		getInstance().adManager.setMonitorListener(adListener);
	}
	
	/**
	 * Same timing rule as setADListener.
	 */
	public static void setRewardVideoADListener(ITGRewardVideoADListener adListener) {
		if (getInstance().initFailed) {
			TGSDKUtil
					.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		getInstance().adManager.setRewardVideoADListener(adListener);
	}
	
	/**
	 * Opens the ad manager's test view on the main thread regardless of testViewEnabled.
	 */
	public static void showTestView(final Activity aty, final String positionId) {
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return;
		}
		
		getInstance().runAtUIThread(new Runnable() {
			@Override
			public void run() {
				getInstance().adManager.showTestView(aty, positionId);
			}
		});
	}
	
	/**
	 * Both guard failures map to TGSDKNotInitialize, so a failed initialization looks the same as
	 * one not yet run.
	 */
	public static TGAdStatus getAdStatus(String scene) {
		
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return TGAdStatus.TGSDKNotInitialize;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return TGAdStatus.TGSDKNotInitialize;
		}
		
		return getInstance().adManager.getADStatus(scene);
	}
	
	/**
	 * Returns null when initialization failed or has not created the ad manager.
	 */
	public static Object parameterFromAdScene(String scene, String key) {
		
		if (getInstance().initFailed) {
			TGSDKUtil
				.warning("Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return null;
		}
		
		if (getInstance().adManager == null) {
			TGSDKUtil.warning("Please call TGSDK.initialize first!!!");
			return null;
		}
		
		return getInstance().adManager.parameterFromScene(scene, key);
	}
	
	
	/**
	 * Defaults to no currency and zero amounts.
	 */
	public static synchronized void tagPayingUser(TGPayingUser payingUser) {
		tagPayingUser(payingUser, null);
	}
	
	
	public static synchronized void tagPayingUser(TGPayingUser payingUser, String currency) {
		tagPayingUser(payingUser, currency, 0, 0);
	}
	
	
	/**
	 * Maps the level to none, small, medium or large and sends it with currency and amounts as a
	 * JSON counter cached on failure. A null or empty currency becomes an empty string; a level
	 * not covered by the switch leaves userString null, and the call returns with a warning.
	 */
	public static synchronized void tagPayingUser(TGPayingUser payingUser, String currency,
		float perAmount, float totalAmount) {
		
		if (TextUtils.isEmpty(currency)) {
			currency = "";
		}
		
		String userString = null;
		switch (payingUser) {
			case TGNonPayingUser:
				userString = "none";
				break;
			
			case TGSmallPaymentUser:
				userString = "small";
				break;
			
			case TGMediumPaymentUser:
				userString = "medium";
				break;
			
			case TGLargePaymentUser:
				userString = "large";
				break;
		}
		
		if (TextUtils.isEmpty(userString)) {
			TGSDKUtil.warning("Invalid paying user");
			return;
		}
		
		try {
			JSONObject data = new JSONObject();
			data.put("level", userString);
			data.put("currency", currency);
			data.put("unit_amount", perAmount);
			data.put("total_amount", totalAmount);
			TGSDK.SendCounter("pelnotra_payment", data, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
