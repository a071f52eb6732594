/*
 * Central ad coordinator. It fetches a per-scene ad configuration, creates and prepares network
 * SDK wrappers, picks one network each time a scene is shown, reports analytics counters, and
 * relays SDK callbacks to app listeners on the UI thread. setup must run once before anything
 * else. preload sends an AdConfigRequest, and getADStatus and show refuse to work until the
 * preloaded flag is true. loadFromJSON fills configMap, sdkMap, cpSdkMap and the level and tail
 * configs, which the status checks and the pickers then read. The lifecycle methods forward to
 * every created SDK.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixderia.sgsdk.adsdk.ADPlatform;
import com.ixderia.sgsdk.adsdk.TGSDKADSDKFactory;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.request.AdRewardRequest;
import com.ixderia.sgsdk.tgsdklib.request.ApiRequest.ResultListener;
import com.ixderia.sgsdk.tgsdklib.request.ShowAdRequest;
import com.ixderia.sgsdk.tgsdklib.testsuite.SuiteBean;
import com.ixderia.sgsdk.tgsdklib.testsuite.SuiteDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class passes itself as the listener to every SDK's init, prepare and show calls, so all
 * network callbacks arrive here first before being forwarded.
 */
public class TGSDKAD implements ITGADListener, ITGADMonitorListener, ITGPreloadListener, ITGRewardVideoADListener {
	/**
	 * Created once by setup. getInstance returns null until then.
	 */
	private static TGSDKAD instance = null;
	private ITGSDKAD currentAdSdk = null;
	/**
	 * The scene config of the last successful pick in show. It is cleared at the start of every
	 * show and read by onADSkip and onShowSuccess.
	 */
	TGSDKADConfig currentConfig = null;
	/**
	 * loadFromJSON falls back to these defaults when expire_time or expire_limit is absent or not
	 * an integer.
	 */
	static int defaultExpireTime = 600;
	static int defaultExpireLimit = 10;
	//已初始化的广告SDK
	HashMap<String, ITGSDKAD> sdkMap = null;
	//当前广告配置(这次启动运行过程中)
	HashMap<String, TGSDKADConfig> configMap = null;
	/**
	 * Keyed by scene, not network name. getADSDK looks here first, so a scene key that equals a
	 * network name shadows the sdkMap entry.
	 */
	HashMap<String, ITGSDKAD> cpSdkMap = null;
	//预加载回调
	ITGPreloadListener preloadListener = null;
	/**
	 * A null listener means the matching callbacks are dropped rather than queued.
	 */
	ITGADListener adListener = null;
	ITGRewardVideoADListener rewardVideoListener = null;
	ITGADMonitorListener monitorListener = null;

	/**
	 * Built only by the first config load that carries a level section. Later loads keep the
	 * existing object.
	 */
	LevelAdConfig levelAd = null;
	TailAdConfig tailAd = null;
	/**
	 * Index in the level list of the network chosen by chooseLevelAd, or -1 when no level pick is
	 * pending. onLevelAdShown consumes it and resets it.
	 */
	int levelIndex = -1;
	/**
	 * preload returns immediately while either flag is true, so a config request is sent at most
	 * once unless the flags are reset.
	 */
	boolean preloading = false;
	boolean preloaded = false;
	/**
	 * Set by reportAdShow so that the next show or showCPView skips its automatic ad_adshow event
	 * once. Both of those clear it again.
	 */
	private boolean adShowReported = false;
	/**
	 * Set when preload is deferred because TGSDK.isWIFI() returned 2.
	 */
	boolean preloadPendingWifi = false;
	/**
	 * CP view state machine: cpViewShowing spans showCPView to the next click or close report. The
	 * two report flags start true, so no automatic close is sent on the very first view.
	 */
	private boolean cpViewShowing = false;
	private boolean cpClickReported = true;
	private boolean cpCloseReported = true;
	/**
	 * Per-network view counts, persisted as one JSON object under the TGCPADCount key. Stays null
	 * until counts are loaded or first written.
	 */
	HashMap<String, Long> tgcpAdCounts = null;
	String countryId = null;
	/**
	 * Sent as user data in the S2S show request. Null is normalized to an empty string there.
	 */
	public String customData = "";
	//上一次显示广告的时间
	long lastShowTime = 0;
	/**
	 * True from a show's success to its close or failure; its close then reports the play time.
	 */
	boolean adShowing = false;
	/**
	 * When true, onPause keeps the receiver registered and does not reset showCount.
	 */
	boolean paused = false;
	/**
	 * Incremented once per successful pick in show and sent as the order field of every event.
	 * onPause resets it unless paused is set.
	 */
	private long showCount = 0;
	/**
	 * Non-null while the test dialog is open, which blocks showTestView from opening a second one.
	 */
	SuiteDialog testView;
	//是否监听预加载广告网络返回导致的回调.
	boolean preloadListenerEnabled = true;
	/**
	 * Static, so one registration is shared by whatever activity last resumed. onResume registers
	 * it and onPause unregisters it and nulls it.
	 */
	private static NetworkChangeReceiver mReceiver;
	// 预加载开始时间相关属性
	long preloadStartTime = 0;
	/**
	 * Compared with the time since preloadStartTime in repreloadIfExpired. The value may come from
	 * the server or from the SDK config override.
	 */
	int expireTime = defaultExpireTime;
	/**
	 * Counts repreload checks that stayed within the limits. It is reset to 0 when a new config
	 * request is sent.
	 */
	int reloadCount = 0;
	int expireLimit = defaultExpireLimit;
	/**
	 * Initialized from TGSDK.isWIFI() in the constructor.
	 */
	int networkType = 2;
	/**
	 * Comma-joined names of the networks whose checkADSDK passed. It stays null when none pass,
	 * and the config request then sends an empty string.
	 */
	String installedPlugins = null;
	/**
	 * When true, onDestroy asks each SDK to clean its cache before destroying it. Only an
	 * enable_clean_cache value of no turns it off.
	 */
	boolean enableCleanCache = true;
	private SharedPreferences prefs;
	/**
	 * Both must be set for onADAward to send a reward request. enableS2S also gates the show
	 * request in onShowSuccess.
	 */
	boolean enableS2S = false;
	String rewardId = "";
	//自修复规则配置
	Hashtable<String, String> selfHealingRules = null;
	//自修复过滤器
	private Hashtable<String, String> selfHealingFilter = null;
	//S2S 请求回调
	private ResultListener requestListener = new TGSDKAD$2(this);

	/**
	 * The construction order matters: prefs must be set before loadTgcpCounts, which does nothing
	 * when prefs is null.
	 */
	private TGSDKAD(Context activity) {
		super();
		sdkMap = new HashMap<String, ITGSDKAD>();
		configMap = new HashMap<String, TGSDKADConfig>();
		cpSdkMap = new HashMap<String, ITGSDKAD>();
		// Captures the network state at construction; later checks call TGSDK.isWIFI() again
		// rather than reading this field.
		networkType = TGSDK.isWIFI();

		// A private preferences file that holds the persisted CP view counts.
		prefs = activity.getSharedPreferences("TGCPADCount", Context.MODE_PRIVATE);

		// Storage is initialized before the cache is cleaned and before the installed networks are
		// probed.
		com.ixderia.sgsdk.tgsdklib.storage.AdShowTracker.init(activity);
		TGSDKUtil.cleanTGSDKCache();
		loadTgcpCounts();
		// The Context is cast to Activity here and in the next call, so setup must be given an
		// Activity or construction throws ClassCastException.
		collectInstalledPlugins((Activity) activity);
		// Registers the connectivity receiver immediately. sdkMap is still empty, so no SDK is
		// resumed yet.
		onResume((Activity)activity);
	}

	/**
	 * Returns the first network in level order whose SDK exists and is ready for the config, and
	 * records its position in levelIndex. For example, with the list [a, b, c], if a has no SDK
	 * and b is ready, it returns b and levelIndex becomes 1.
	 */
	private ITGSDKAD chooseLevelAd(TGSDKADConfig config) {
		ITGSDKAD v = null;
		String id = null;
		// With no level config, or after refresh reports it disabled, it returns null and show
		// falls back to the weighted random pick.
		if (levelAd != null) {
			levelAd.refresh();
			if (!levelAd.isEnabled()) {
				return null;
			}

			List<String> levelLof = levelAd.getAdNames();
			if (levelLof == null || levelLof.size() == 0) {
				return null;
			}

			for (int i = 0; i < levelLof.size(); i++) {
				id = levelLof.get(i);
				v = getADSDK(id);
				if (v != null && v.couldShow(config)) {
					levelIndex = i;
					TGSDKUtil.debug("levelAD choose : " + v.name() + " at " + String.valueOf(i));
					return v;
				} else {
					TGSDKUtil.debug("levelAD not choose : " + id);
				}
			}
		}
		return null;
	}

	/**
	 * Reads the adconfig.json cache that loadFromJSON writes. It returns null when the file is
	 * missing, empty or not a JSON object, and read and parse errors are only printed.
	 */
	static JSONObject loadAdConfigCache() {
		String json = null;
		JSONObject jObj = null;
		try {
			json = TGSDKUtil.readFromTGCache("adconfig.json");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(json)) {
			try {
				jObj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jObj;
	}

	/**
	 * Builds placeholder scene entries from SDK config values. The value under the scene key, or
	 * under Dev plus the key when debugEnv is set, is a comma list of scene names, and each name
	 * becomes an entry keyed by that name with fixed fields and default network weights. adData is
	 * changed in place and also returned.
	 */
	JSONObject addSgpromoScenes(JSONObject adData, String scene, String level, String addtime) {
		String srcscene = "";
		if (TGSDK.getInstance().debugEnv) {
			srcscene = getFromSGPROMO("Dev" + scene);
		}else {
			srcscene = getFromSGPROMO(scene);
		}

		// Only the outer whitespace is trimmed. The value "a, b" yields the names "a" and " b",
		// with the inner space kept.
		if (srcscene != null) {
			srcscene = srcscene.trim();
		}

		String[] scenes = null;
		if (srcscene != null && srcscene.length() > 0) {
			scenes = srcscene.split(",");
			if (scenes.length > 0) {
				try {
					for (String name : scenes) {
						JSONObject adStruct = new JSONObject();
						adStruct.put("id", "-1");
						adStruct.put("name", name);
						adStruct.put("starttime", "0000-00-00 00:00:00");
						adStruct.put("endtime", "0000-00-00 00:00:00");
						adStruct.put("url", "");
						adStruct.put("img", "");
						adStruct.put("info", "");
						adStruct.put("addtime", addtime);
						adStruct.put("platform", "0");
						adStruct.put("appid", getFromSGPROMO("appid"));
						adStruct.put("toappid", "");
						adStruct.put("scene", name);
						adStruct.put("status", "0");
						adStruct.put("ab", "0");
						adStruct.put("type", level);
						// A level value of 1 selects a fixed CP network name; any other value
						// leaves cpadnetwork empty.
						if (level.equalsIgnoreCase("1")) {
							adStruct.put("cpadnetwork", "heyzap_cp");
						} else {
							adStruct.put("cpadnetwork", "");
						}
						adStruct.put("reward", "");
						adStruct.put("is_level", "1");
						adStruct.put("scene_name", name);
						adStruct.put("status_name", "");
						adStruct.put("isab", "1");
						JSONObject adContentStruct = new JSONObject();
						//给unityads,vungle,domob,oneway设默认权重.
						adContentStruct.put("third_unityads", "40");
						adContentStruct.put("third_vungle", "40");
						adContentStruct.put("third_domob", "40");
						adContentStruct.put("third_oneway", "40");
						adStruct.put("adcontent", adContentStruct);
						// A params_key of local marks these entries as built on the device.
						adStruct.put("params_key", "local");
						JSONArray paramsValue = new JSONArray();
						paramsValue.put("1");
						// A duplicate name overwrites the earlier entry, so repeated names
						// collapse to one scene.
						adData.put(name, adStruct);
					}
				} catch (JSONException e) {
					TGSDKUtil.debug("WARING : I can't fetch config data from TGServer, "
							+ "But when I try to load from sgpromo.plist I catch an error : " + e.getLocalizedMessage());
				}
			}
		}

		return adData;
	}

	/**
	 * Probes every known platform name through the factory and keeps those whose checkADSDK
	 * passes. These probe instances are not stored in sdkMap. For example, if only x and z pass
	 * out of [x, y, z], installedPlugins becomes "x,z".
	 */
	private void collectInstalledPlugins(Activity context) {
		ITGSDKAD sdk = null;
		StringBuffer buffer = new StringBuffer();
		boolean flag = false;
		for (String aDSDK_NAME : ADPlatform.ADSDK_NAMES) {
			sdk = TGSDKADSDKFactory.sdk(context, aDSDK_NAME, false);
			if (sdk != null && sdk.checkADSDK(this)) {
				if (flag) {
					buffer.append(",");
				}
				buffer.append(sdk.name());
				flag = true;
			}
		}

		if (flag) {
			installedPlugins = buffer.toString();
			TGSDKUtil.debug("Install AD Plugins : " + installedPlugins);
		}
	}

	/**
	 * Creation and prepare run on the UI thread. The same network can be prepared several times
	 * with different scene configs, but getOrCreateADSDK makes sure init runs only once per name.
	 */
	private void loadAdSdkOnUi(final Activity activity, final String name, final TGSDKADConfig adConfig) {
		TGSDK.getInstance().runAtUIThread(new Runnable() {
			@Override
			public void run() {
				ITGSDKAD sdk = getOrCreateADSDK(activity, name);
				if (sdk != null) {
					TGSDKUtil.debug("preload " + sdk);
					sdk.setADMonitorListener(TGSDKAD.this);
					sdk.preload(activity, TGSDKAD.this, adConfig, TGSDKAD.this);
				}
			}
		});
	}

	// 取已创建的广告SDK, 没有则创建并初始化
	private ITGSDKAD getOrCreateADSDK(Activity activity, String name) {
		// On a cache hit the existing instance is reused. When the factory returns null, nothing
		// is stored and a later call tries again.
		ITGSDKAD sdk = sdkMap.get(name);
		if (sdk == null) {
			sdk = TGSDKADSDKFactory.sdk(activity, name);
			if (sdk != null) {
				// init runs before the instance is published in sdkMap, so lookups never see an
				// uninitialized SDK.
				sdk.init(this);
				sdkMap.put(name, sdk);
			}
		}
		return sdk;
	}

	// 分层广告播放结束后更新分层位置
	private void onLevelAdShown(int index, boolean success) {
		// -1 means the shown ad was not a level pick, so nothing happens. A show is recorded only
		// on success and only when the index is still within the list, which may have changed
		// since the pick. levelIndex is reset in both cases.
		if (index >= 0) {
			if (levelAd != null && index < levelAd.getAdNames().size() && success) {
				levelAd.recordShow(index);
			}
			levelIndex = -1;
		}
	}

	// 预加载超过次数或时间限制时重新请求广告配置
	private void repreloadIfExpired(Activity activity) {
		// Counts a reload check and sends a new config request once either limit is reached. For
		// example, with expireLimit 10 and reloadCount 8, count becomes 9, which is below 10, so
		// if the elapsed time is still below expireTime only reloadCount becomes 9. The next call
		// reaches 10 and sends the request.
		long elapsed = TGSDKUtil.getNowTimestamp() - preloadStartTime;
		int count = reloadCount + 1;
		TGSDKUtil.debug(String.format("TGSDK repreload %d/%d %d/%d", count, expireLimit, elapsed, expireTime));
		if (count < expireLimit && elapsed < expireTime) {
			reloadCount = count;
		} else {
			TGSDKUtil.debug("TGSDK repreload ...");
			// While the background request runs, preload callbacks are not forwarded and
			// preloading blocks preload().
			preloadListenerEnabled = false;
			preloading = true;
			reloadCount = 0;
			AdConfigRequest aa = new AdConfigRequest(activity, this);
			aa.scene = "0";
			if (null == installedPlugins) {
				aa.sdks = "";
			} else {
				aa.sdks = installedPlugins;
			}
			aa.listener = new PreloadCallback(this, activity);
			aa.send();
		}
	}

	/**
	 * Re-prepares every tail network with the scene's config. show's wrapper listener calls it
	 * after an ad closes so that the next show has tail inventory.
	 */
	private void preloadTailAds(Activity activity, TGSDKADConfig config) {
		if (tailAd != null && tailAd.isValid()) {
			for (String adName : tailAd.getAdNames()) {
				loadAdSdkOnUi(activity, adName, config);
			}
		}
	}

	/**
	 * Applies one config object to this instance. It caches server data, copies SDK parameters,
	 * reads the limits and flags, builds the level, tail and per-scene configs, and prepares every
	 * network a scene may use. Preparation is posted to the UI thread, so SDKs are prepared after
	 * this method returns.
	 */
	void loadFromJSON(Activity activity, JSONObject adData) {
		try {
			// Only server data is cached: the object must contain info and must not carry the
			// __islocal__ marker.
			if (adData != null && adData.length() > 0 && adData.has("info") && !adData.has("__islocal__")) {
				try {
					TGSDKUtil.writeToTGCache("adconfig.json", adData.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			boolean sdkLoaded = false;
			// Parameters are copied into the SDK config only where that key is still empty, so
			// values already set take precedence. One broken entry is skipped, and sdkLoaded still
			// becomes true.
			if (adData.has("sdk")) {
				try {
					JSONObject sdks = adData.getJSONObject("sdk");
					Iterator<String> sdkIter = sdks.keys();
					while (sdkIter.hasNext()) {
						String sdkName = sdkIter.next();
						try {
							JSONObject sdkItem = sdks.getJSONObject(sdkName);
							if (sdkItem.has("params")) {
								JSONObject params = sdkItem.getJSONObject("params");
								Iterator<String> paramIter = params.keys();
								while (paramIter.hasNext()) {
									String key = paramIter.next();
									String value = String.valueOf(params.get(key));
									if (TextUtils.isEmpty(TGSDK.getSDKConfig(key))) {
										TGSDK.setSDKConfig(key, value);
									}
								}
							}
						} catch (JSONException e) {
						}
					}
					sdkLoaded = true;
				} catch (JSONException e) {
				}
			}
			if (!sdkLoaded) {
				TGSDKUtil.warning("Your AppID or Bundle ID (Package Name) is not as same as which you registed on Pelnotra");
			}

			// channelID is replaced only when the returned bundleid equals the running bundle ID,
			// compared case-insensitively, and a channelid is present.
			if (adData.has("bundleid")) {
				try {
					if (String.valueOf(adData.get("bundleid")).equalsIgnoreCase(TGSDK.getInstance().bundleID)
							&& adData.has("channelid")) {
						TGSDK.getInstance().channelID = String.valueOf(adData.get("channelid"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (adData.has("country_id")) {
				countryId = String.valueOf(adData.get("country_id"));
			}

			// Precedence: the SDK config key overrides the server value, which overrides the
			// default. For example, a server value of "300" with an override of "120" gives 120,
			// while an override of "abc" is ignored and leaves 300.
			if (adData.has("expire_time")) {
				try {
					expireTime = Integer.parseInt(String.valueOf(adData.get("expire_time")));
				} catch (NumberFormatException e) {
					expireTime = defaultExpireTime;
				}
			} else {
				expireTime = defaultExpireTime;
			}
			String expireTimeConfig = TGSDK.getSDKConfig("tgsdk_preload_expire_time");
			if (expireTimeConfig != null) {
				try {
					expireTime = Integer.parseInt(expireTimeConfig);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			// expire_limit uses the same three-level precedence as expireTime.
			if (adData.has("expire_limit")) {
				try {
					expireLimit = Integer.parseInt(String.valueOf(adData.get("expire_limit")));
				} catch (NumberFormatException e) {
					expireLimit = defaultExpireLimit;
				}
			} else {
				expireLimit = defaultExpireLimit;
			}
			String expireLimitConfig = TGSDK.getSDKConfig("tgsdk_preload_expire_limit");
			if (expireLimitConfig != null) {
				try {
					expireLimit = Integer.parseInt(expireLimitConfig);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			// Any value other than no, compared case-insensitively, keeps cache cleaning on. When
			// the key is absent, the previous setting stays.
			if (adData.has("enable_clean_cache")) {
				enableCleanCache = !String.valueOf(adData.get("enable_clean_cache")).equalsIgnoreCase("no");
			}

			// Only yes, compared case-insensitively, enables S2S; any other value disables it.
			// When the key is absent, the previous setting stays.
			if (adData.has("enable_s2s")) {
				enableS2S = adData.optString("enable_s2s").equalsIgnoreCase("yes");
			}

			// The rule table is rebuilt on every load that carries this key. Each value is a list
			// of stack substrings separated by the pipe character, and
			// updateSelfHealingFilterByCrashStack matches crash stacks against them. Non-string
			// entries are skipped, and a non-object value clears the table.
			if (adData.has("self_healing")) {
				try {
					JSONObject rulesObj = adData.getJSONObject("self_healing");
					Iterator<String> rulesKey = rulesObj.keys();
					selfHealingRules = new Hashtable<String, String>(16);
					while (rulesKey.hasNext()) {
						String sdkName = rulesKey.next();
						try {
							String rule = rulesObj.getString(sdkName);
							selfHealingRules.put(sdkName, rule);
						} catch (JSONException e) {
						}
					}
				} catch (Exception e) {
					selfHealingRules = null;
				}
			}

			boolean levelEnabled;
			// On a later load with levelAd already set, levelEnabled stays false, so level
			// networks are not preloaded again from this call.
			if (adData.has("level") && levelAd == null) {
				try {
					levelAd = new LevelAdConfig(activity, adData.getJSONObject("level"));
					levelEnabled = levelAd.isEnabled();
				} catch (JSONException e) {
					e.printStackTrace();
					levelAd = null;
					levelEnabled = false;
				}
			} else {
				levelEnabled = false;
			}

			// The existing tail config is reloaded in place. A parse error discards it entirely,
			// which disables tail picking.
			if (adData.has("ad_tail")) {
				try {
					JSONObject tailObj = adData.getJSONObject("ad_tail");
					if (tailAd == null) {
						tailAd = new TailAdConfig();
					}
					tailAd.load(tailObj);
				} catch (JSONException e) {
					e.printStackTrace();
					tailAd = null;
				}
			}

			StringBuilder builder = new StringBuilder();
			HashSet<String> preloadSet = new HashSet<String>(16);
			// Config objects are reused across loads, so references held elsewhere keep seeing
			// fresh data. A scene whose JSON fails is skipped but keeps its config in configMap.
			// Each loaded scene also sends an ad_grayscle counter, with hit false when isab is 0.
			if (adData.has("info")) {
				JSONObject info = adData.getJSONObject("info");
				Iterator<String> sceneIter = info.keys();
				while (sceneIter.hasNext()) {
					String sceneKey = sceneIter.next();
					builder.append("\n+------------------------------+\n| " + sceneKey + " : ");
					TGSDKADConfig config = configMap.get(sceneKey);
					if (config == null) {
						config = new TGSDKADConfig();
						configMap.put(sceneKey, config);
					}
					TGSDKUtil.debug("adConfig loadFromeJSON : " + sceneKey);
					try {
						config.loadFromJSON(info.getJSONObject(sceneKey));
						try {
							JSONObject grayscale = new JSONObject();
							grayscale.put("scene", sceneKey);
							if (config.isab == 0) {
								grayscale.put("hit", false);
							} else {
								grayscale.put("hit", true);
							}
							TGSDK.SendCounter("ad_grayscle", grayscale, true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						continue;
					}

					// A CP scene needs a non-empty scene, img, url and toappid and the CP type. It
					// gets its own tgcpad instance in cpSdkMap keyed by scene. Separately,
					// loadAdSdkOnUi prepares the single tgcpad entry in sdkMap, so two different
					// instances exist.
					String cpScene = config.scene;
					String img = config.img;
					String url = config.url;
					String toappid = config.toappid;
					if (cpScene != null && cpScene.length() > 0 && img != null && img.length() > 0 && url != null
							&& url.length() > 0 && toappid != null && toappid.length() > 0
							&& config.type == TGAdType.TGAdTypeCP) {
						ITGSDKAD cpSdk = TGSDKADSDKFactory.sdk(activity, "tgcpad");
						cpSdk.init(this);
						cpSdkMap.put(cpScene, cpSdk);
						loadAdSdkOnUi(activity, "tgcpad", config);
						builder.append("tgcpad, ");
					}

					// Reward and video scenes also preload the level networks, when level is
					// enabled, and the tail networks. One fixed name in the level list is skipped
					// with a warning.
					if (config.type == TGAdType.TGAdType3rdAward || config.type == TGAdType.TGAdType3rdVideo) {
						if (levelEnabled) {
							List<String> levelLof = levelAd.getAdNames();
							if (levelLof != null && levelLof.size() > 0) {
								for (int i = 0; i < levelLof.size(); i++) {
									String adName = levelLof.get(i);
									if (adName.equalsIgnoreCase("heyzap")) {
										TGSDKUtil.debug("Waring : TGSDKADRecord has heyzap!!!");
									} else {
										loadAdSdkOnUi(activity, adName, config);
										preloadSet.add(adName);
										builder.append(adName);
										builder.append(", ");
									}
								}
							}
						}
						if (tailAd != null && tailAd.isValid()) {
							for (String adName : tailAd.getAdNames()) {
								loadAdSdkOnUi(activity, adName, config);
								preloadSet.add(adName);
								builder.append(adName);
								builder.append(", ");
							}
						}
					}

					// Networks in the no-wifi map are always preloaded, whatever the current
					// connection.
					Map<String, String> adcontentNoWifi = config.adcontent_nowifi;
					if (adcontentNoWifi != null && !adcontentNoWifi.isEmpty()) {
						for (String adName : adcontentNoWifi.keySet()) {
							loadAdSdkOnUi(activity, adName, config);
							preloadSet.add(adName);
							builder.append(adName);
							builder.append(", ");
						}
					}

					// When isWIFI() returns 0 and the scene has a no-wifi map, the regular
					// adcontent networks are not preloaded for this scene.
					if (TGSDK.isWIFI() == 0 && adcontentNoWifi != null && !adcontentNoWifi.isEmpty()) {
						continue;
					}

					Set<String> adNames = config.getADNames();
					if (adNames != null) {
						for (String adName : adNames) {
							// With level enabled, the same fixed name that the level loop skips is
							// also kept out of the regular preload.
							if (adName.equalsIgnoreCase("heyzap") && levelEnabled) {
								continue;
							}
							TGSDKUtil.debug("Load AD SDK : " + adName);
							loadAdSdkOnUi(activity, adName, config);
							preloadSet.add(adName);
							builder.append(adName);
							builder.append(", ");
						}
					}
				}

				TGSDKUtil.debug("\n+------------------------------+\n|   TGSDK  PRELOAD  FINISHED   |"
						+ builder.toString() + "\n+------------------------------+\n");
				// preloadSet removes duplicate names across all scenes, so each network appears
				// once in the single ad_adpreload event.
				if (!preloadSet.isEmpty()) {
					try {
						JSONArray adList = new JSONArray(preloadSet);
						JSONObject preloadEvent = new JSONObject();
						preloadEvent.put("adlist", adList);
						TGSDK.SendCounter("ad_adpreload", preloadEvent, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				TGSDKUtil.debug("loadFromJSON not found info");
			}
		} catch (JSONException e) {
			Log.e("TGSDK", "loadFromJSON ERROR : " + e.getLocalizedMessage());
		}
	}

	/**
	 * A non-empty error marks the view as failed, so display becomes 0. CP, pop and third-party CP
	 * scenes are reported as cp_adview and all others as ad_adview. For an unknown scene,
	 * sendAdEvent receives a null config and sends nothing.
	 */
	private void reportAdView(ITGSDKAD adSdk, final String scene, final String error) {
		boolean success = true;
		final Map<String, String> eventParam = new HashMap<String, String>();
		TGSDKADConfig adConfig = configMap.get(scene);
		if (null != error && error.length() != 0) {
			success = false;
			eventParam.put("error", error);
		} else {
			eventParam.put("error", "");
		}

		if (adConfig == null) {
			eventParam.put("scene", scene);
			eventParam.put("adtype", "0");
		}

		if (adConfig != null && (TGAdType.TGAdTypeCP == adConfig.type || TGAdType.TGAdType3rdPop ==
				adConfig.type || TGAdType.TGAdType3rdCP == adConfig.type)) {
			sendAdEvent(adConfig, "cp_adview", success, adSdk, eventParam);
			return;
		}

		sendAdEvent(adConfig, "ad_adview", success, adSdk, eventParam);
	}

	/**
	 * Convenience overload that always reports success, which gives display 1.
	 */
	private void sendAdEvent(final TGSDKADConfig adConfig, String eventName, ITGSDKAD adSdk, Map<String, String>
			eventParam) {
		sendAdEvent(adConfig, eventName, true, adSdk, eventParam);
	}

	/**
	 * Builds one counter event for a scene. The SDK fields come first, then scene, adtype,
	 * params_key, cp_appid and display. The eventParam entries are copied next and can replace any
	 * of those, and env and order are added last so callers cannot override them. A null config
	 * sends nothing.
	 */
	private void sendAdEvent(final TGSDKADConfig adConfig, String eventName, boolean success, ITGSDKAD adSdk,
							 Map<String, String> eventParam) {
		if (adConfig != null) {
			String cpAppId = null;
			String scene;
			scene = adConfig.scene;
			TGSDKADConfig config = null;
			if (configMap != null && !configMap.isEmpty()) {
				config = configMap.get(scene);
			}
			// cp_appid comes from the scene's toappid. Only when that is empty does it use the
			// current SDK, and only if that SDK's platform id is "0", in which case the SDK is
			// treated as a CpAdSdk.
			if (config != null && config.toappid != null && config.toappid.length() > 0) {
				cpAppId = config.toappid;
			} else if (null != currentAdSdk) {
				String pid = currentAdSdk.platformId();
				if (null != pid && pid.equalsIgnoreCase("0")) {
					cpAppId = ((CpAdSdk) currentAdSdk).toappid();
				}
			}

			HashMap<String, String> param = new HashMap<String, String>();
			// Without an SDK, platform and adversion are both "0" and adname is omitted unless
			// eventParam supplies it.
			if (null != adSdk) {
				param.put("platform", adSdk.platformId());
				param.put("adversion", adSdk.version());
				param.put("adname", adSdk.name());
			} else {
				param.put("platform", "0");
				param.put("adversion", "0");
			}
			param.put("scene", adConfig.scene);
			param.put("adtype", adConfig.adType());
			String params_key = adConfig.params_key;
			param.put("params_key", (params_key == null ? "" : params_key));
			if (cpAppId != null) {
				param.put("cp_appid", cpAppId);
			}
			if (success) {
				param.put("display", "1");
			} else {
				param.put("display", "0");
			}
			// For ad_adshow, is_auto mirrors success. An automatic show report gives 1, and
			// reportADPreShow gives 0.
			if (eventName.equalsIgnoreCase("ad_adshow")) {
				if (success) {
					param.put("is_auto", "1");
				} else {
					param.put("is_auto", "0");
				}
			}
			if (null != eventParam && !eventParam.isEmpty()) {
				for (Map.Entry<String, String> e : eventParam.entrySet()) {
					param.put(e.getKey(), e.getValue());
				}
			}
			param.put("env", String.valueOf(adConfig.env));
			param.put("order",String.valueOf(showCount));
			TGSDK.SendCounter(eventName, param, true);
		}
	}

	/**
	 * Marks the show as reported so that the next show or showCPView does not send its own
	 * ad_adshow. For an unknown scene nothing is sent and the flag is left unchanged.
	 */
	private void reportAdShow(String scene, boolean success) {
		TGSDKADConfig adConfig = configMap.get(scene);
		if (adConfig != null) {
			adShowReported = true;
			sendAdEvent(adConfig, "ad_adshow", success, null, null);
		}
	}

	/**
	 * Callers check first that tailAd is not null. With one name, that network is returned only if
	 * it is ready. With several, the ready ones are collected and one is chosen uniformly. For
	 * example, with [a, b, c] and b not ready, a and c each have a one-in-two chance. When none is
	 * ready it returns null.
	 */
	private ITGSDKAD chooseTailAd(TGSDKADConfig config) {
		ITGSDKAD v = null;
		List<String> tailLof = tailAd.getAdNames();
		if (tailLof == null || tailLof.isEmpty()) {
			return null;
		}
		int count = tailLof.size();
		//只有一个网络配置时直接选.
		if (1 == count) {
			String adName = tailLof.get(0);
			v = getADSDK(adName);
			if (v != null && v.couldShow(config)) {
				TGSDKUtil.debug("tailAD choose : " + adName);
				return v;
			}
		} else {
			//从尾量配置中过滤出可用的广告网络.
			ArrayList<ITGSDKAD> validTailSdkList = new ArrayList<>(count);
			ITGSDKAD sdk = null;
			for (String adName : tailLof) {
				sdk = getADSDK(adName);
				if (null == sdk || !sdk.couldShow(config)) {
					continue;
				}
				validTailSdkList.add(sdk);
			}
			//如果只有一个可选的网络,选.
			count = validTailSdkList.size();
			if (1 == count) {
				v = validTailSdkList.get(0);
				TGSDKUtil.debug("tailAD choose : " + v.name());
				return v;
			}
			//多个网络可选,随机选取一个.
			else if (count > 1) {
				v = validTailSdkList.get(new Random().nextInt(count));
				TGSDKUtil.debug("tailAD choose : " + v.name());
				return v;
			}
		}
		return null;
	}

	/**
	 * Merges the persisted name-to-count JSON into the map. When parsing fails partway, the
	 * entries read before the error remain.
	 */
	private void loadTgcpCounts() {
		if (prefs != null) {
			String json = prefs.getString("TGCPADCount", null);
			if (json != null && json.length() != 0) {
				if(tgcpAdCounts == null){
					tgcpAdCounts = new HashMap<String, Long>();
				}
				try {
					JSONObject obj = new JSONObject(json);
					String key = null;
					for (Iterator<String> iter = obj.keys(); iter.hasNext();) {
						key = iter.next();
						long count = obj.getLong(key);
						tgcpAdCounts.put(key, count);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Weighted random pick over the scene's network map, using the no-wifi map when isWIFI()
	 * returns 0 and that map is non-empty. Only networks with a created SDK, a non-negative weight
	 * and a ready state take part, and a CP network with weight 0 is excluded. When nothing
	 * qualifies and backfill is positive, a ready CP SDK is drawn from cpSdkMap instead.
	 */
	private ITGSDKAD chooseRandomAd(TGSDKADConfig config) {
		ITGSDKAD v = null;
		Map<String, String> adContent = null;
		// 如果设置了播放策略或者有无wifi下广告网络配置情况下, 才进行轮询
		if (config.adcontent != null && config.adcontent.size() != 0 || null != config.adcontent_nowifi && !config
				.adcontent_nowifi.isEmpty()) {
			adContent = config.adcontent;
			if (0 == TGSDK.isWIFI() && null != config.adcontent_nowifi && !config.adcontent_nowifi.isEmpty()) {
				adContent = config.adcontent_nowifi;
			}
			Iterator<String> iterator = adContent.keySet().iterator();

			HashMap<String, Integer> randomMap = new HashMap<String, Integer>();
			JSONObject randomAdItem = new JSONObject();
			// 按顺序记录播放策略
			JSONArray sortRdList = new JSONArray();
			int total = 0;
			int max = -1;
			String maxAef = null;

			while (iterator.hasNext()) {
				String advClass = iterator.next();
				ITGSDKAD adv = getADSDK(advClass);
				if (adv != null) {
					// 权重 * 100 后参与随机
					Integer weight = null;
					try {
						// Weights are multiplied by 100. Both a non-numeric weight and an
						// unparsable platform id end in NumberFormatException, and that network is
						// skipped.
						weight = Integer.parseInt(adContent.get(advClass)) * 100;
						if (weight < 0) {
							continue;
						}

						String advPlatformId = adv.platformId();
						int platformId = Integer.parseInt(advPlatformId);

						// CP广告WEIGHT为0，则不采用该广告类型
						if (platformId == 0 && weight == 0) {
							continue;
						}

						if (adv.couldShow(config)) {
							total += weight;
							randomMap.put(advClass, weight);
							// The strict comparison means that among equal weights the first one
							// in HashMap iteration order becomes maxAef.
							if (weight > max) {
								max = weight;
								maxAef = advClass;
							}

							try {
								randomAdItem.put("ready_" + advClass, String.valueOf(weight));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							try {
								randomAdItem.put("notready_" + advClass, String.valueOf(weight));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (NumberFormatException e) {
						continue;
					}
				}
			}

			int count = randomMap.size();

			if (count > 0) {
				// 一般轮训策略
				if (config.chooseType <= 0 || max < 0 || maxAef == null) {
					try {
						randomAdItem.put("randomCount", String.valueOf(count));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Random random = new Random();
					int rand;
					// When every weight is 0, total is 0 and rand picks a position. For example,
					// with three entries rand is 0, 1 or 2, and the entry at that iteration
					// position is chosen.
					if (total == 0) {
						rand = random.nextInt(count);
					} else {
						rand = random.nextInt(total);
					}

					boolean flag = false;
					Iterator<Entry<String, Integer>> randomAdIterator = randomMap.entrySet().iterator();
					int num = 0, baseNum = 0;
					while (randomAdIterator.hasNext()) {
						Entry<String, Integer> randomAdEntry = randomAdIterator.next();
						String key = randomAdEntry.getKey();
						Integer value = randomAdEntry.getValue();
						try {
							randomAdItem.put("random_" + key, String.valueOf(num) + "," + String.valueOf(num + value));
							sortRdList.put(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!flag) {
							// Worked example: weights a=3 and b=1 become 300 and 100, so total is
							// 400. If a iterates first, its range is [0,300) and b's is [300,400),
							// so a rand of 350 selects b. A single candidate is always taken.
							if (1 == count || total == 0 && rand == baseNum || num <= rand && rand < num + value) {
								try {
									randomAdItem.put("random", String.valueOf(rand));
									randomAdItem.put("choose", key);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								v = getADSDK(key);
								flag = true;
							}
							num += value;
							baseNum += 1;
						}
					}

					// The random trace, including ready and not-ready weights, ranges and the
					// choice, is sent only when a network was picked.
					if (v != null) {
						try {
							randomAdItem.put("rdlist", sortRdList);
						} catch (Exception e) {
							e.printStackTrace();
						}
						TGSDK.SendCounter("ad_adrandom", randomAdItem, true);
					}
				} else {
					v = getADSDK(maxAef);
				}
			} else if (!cpSdkMap.isEmpty() && config.backfill > 0) {
				//填充CP广告
				ITGSDKAD sdk;
				// Backfill applies only when no weighted network qualified. With one ready CP SDK
				// it is returned directly, and with several one is drawn uniformly.
				int cpClearCount = 0;
				List<ITGSDKAD> cpList = new ArrayList<ITGSDKAD>();
				Iterator<Entry<String, ITGSDKAD>> cpIter = cpSdkMap.entrySet().iterator();
				while (cpIter.hasNext()) {
					Entry<String, ITGSDKAD> entry = cpIter.next();
					sdk = entry.getValue();
					if (sdk.couldShow(config)) {
						cpList.add(sdk);
					}
				}
				cpClearCount = cpList.size();
				if (1 == cpClearCount) {
					v = cpList.get(0);
				} else if (cpClearCount > 0) {
					v = cpList.get(new Random().nextInt(cpClearCount));
				}
			}


		}
		return v;
	}

	/**
	 * Writes the whole map synchronously with commit. Nothing is written when the map is null or
	 * empty.
	 */
	private void saveTgcpCounts() {
		if (tgcpAdCounts != null && !tgcpAdCounts.isEmpty() && prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if(editor != null){
				try {
					JSONObject obj = new JSONObject();
					for (Entry<String, Long> item : tgcpAdCounts.entrySet()) {
						obj.put(item.getKey(), item.getValue().longValue());
					}

					editor.putString("TGCPADCount", obj.toString());
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static TGSDKAD getInstance() {
		return instance;
	}

	/**
	 * Only the first call builds the instance; later calls ignore their Context and return the
	 * same object.
	 */
	public static TGSDKAD setup(Context activity) {
		if (instance == null) {
			instance = new TGSDKAD(activity);
		}
		return instance;
	}

	/**
	 * 指定场景是否可以播放, 必须在预加载完成后才能正确返回.
	 *
	 * @param scene 场景ID
	 * @return true 可以播放
	 */
	public boolean couldShow(String scene) {
		return couldShow(scene, null);
	}

	/**
	 * 指定场景是否可以播放, 必须在预加载完成后才能正确返回.
	 *
	 * @param scene 场景ID
	 * @return true 可以播放
	 */
	public boolean couldShow(String scene, String adName) {
		// Any status other than TGADIsOK, including not preloaded or an unknown scene, gives
		// false.
		return TGAdStatus.TGADIsOK == getADStatus(scene, adName);
	}

	/**
	 * 统计指定广告的观看次数, 并保存.
	 *
	 * @return 累计后的观看次数
	 */
	public long countTGCPAD(String advClass) {
		// Increments and persists immediately. For example, an absent name becomes 1 and a stored
		// 4 becomes 5; every call rewrites the preferences.
		if(tgcpAdCounts == null){
			tgcpAdCounts = new HashMap<String, Long>();
		}
		Long tgcpViewCount = tgcpAdCounts.get(advClass);

		if (tgcpViewCount == null) {
			tgcpViewCount = 1l;
			tgcpAdCounts.put(advClass, tgcpViewCount);
		} else {
			tgcpViewCount += 1l;
			tgcpAdCounts.put(advClass, tgcpViewCount);
		}
		saveTgcpCounts();

		return tgcpViewCount;
	}

	public ITGSDKAD getADSDK(String adName) {
		// The per-scene CP instances are looked up before the shared networks, so a scene name
		// takes priority over a network of the same name.
		ITGSDKAD sdk = cpSdkMap.get(adName);
		if (null == sdk){
			sdk = sdkMap.get(adName);
		}

		return (sdk == null ? null : sdk);
	}

	public TGAdStatus getADStatus(String scene) {
		return getADStatus(scene, null);
	}

	/**
	 * Checks in order: preloaded, the scene config, isab, and the CP scene's own SDK. Next comes
	 * an explicitly named network, whose readiness decides the result when it exists. Then the
	 * tail networks, the level networks and the weighted networks are tried, and any ready one
	 * gives TGADIsOK. CP backfill is last.
	 */
	public TGAdStatus getADStatus(String scene, String adName) {
		if (!preloaded) {
			TGSDKUtil.warning("Can not to show AD [ " + scene
					+ " ] because : You have not preloaded, Please call TGSDK.preloadAd");
			return TGAdStatus.TGADNotPreload;
		}

		TGSDKADConfig config = configMap.get(scene);
		if (config == null) {
			TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : This scene not belong this app");
			return TGAdStatus.TGADConfigNotFound;
		}

		if (config.isab == 0) {
			TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : AD Config isab == 0");
			return TGAdStatus.TGADIsABTest;
		}

		if (config.type == TGAdType.TGAdTypeCP) {
			ITGSDKAD adSdk = cpSdkMap.get(config.scene);
			if (adSdk != null && adSdk.couldShow(config)) {
				return TGAdStatus.TGADIsOK;
			} else {
				TGSDKUtil.warning("[ " + scene + " ] not ready");
				return TGAdStatus.TGADNotReady;
			}
		}

		// An adName with no created SDK does not fail the check; it falls through to the general
		// checks below.
		if (null != adName) {
			ITGSDKAD sdk = getADSDK(adName);
			if (null != sdk) {
				if (sdk.couldShow(config)) {
					return TGAdStatus.TGADIsOK;
				} else {
					return TGAdStatus.TGADNotReady;
				}
			}
		}

		// The tail and level checks here apply to every non-CP scene type, while show uses tail
		// and level picks only for reward and video scenes.
		if (tailAd != null && tailAd.isEnabled()) {
			List<String> tailLof = tailAd.getAdNames();
			if (tailLof != null && !tailLof.isEmpty()) {
				for (String advClass : tailLof) {
					ITGSDKAD adv = getADSDK(advClass);
					if (adv != null && adv.couldShow(config)) {
						return TGAdStatus.TGADIsOK;
					}
				}
			}
		}

		if (levelAd != null) {
			if (levelAd.isEnabled()) {
				List<String> levelLof = levelAd.getAdNames();
				if (levelLof != null && levelLof.size() > 0) {
					for (int i = 0; i < levelLof.size(); i++) {
						String advClass = levelLof.get(i);
						ITGSDKAD v = getADSDK(advClass);
						if (v != null && v.couldShow(config)) {
							return TGAdStatus.TGADIsOK;
						}
					}
				}
			}
		}

		// Both maps null means not ready. An empty map reaches the AD Content count == 0 branch
		// below instead.
		if (config.adcontent == null && null == config.adcontent_nowifi) {
			TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : AD Content is null");
			return TGAdStatus.TGADNotReady;
		} else {
			if (config.adcontent != null && !config.adcontent.isEmpty()
					|| config.adcontent_nowifi != null && !config.adcontent_nowifi.isEmpty()) {
				Map<String, String> adcontent = config.adcontent;
				int platformId;
				int weight;
				if (0 == TGSDK.isWIFI() && null != config.adcontent_nowifi && !config.adcontent_nowifi.isEmpty()) {
					adcontent = config.adcontent_nowifi;
				}
				for (Entry<String, String> entry : adcontent.entrySet()) {
					String advClass = entry.getKey();
					ITGSDKAD adv = getADSDK(advClass);
					if (null == adv) {
						continue;
					}

					try {
						platformId = Integer.parseInt(adv.platformId());
						// Negative or non-numeric platform ids exclude a network here, a rule
						// chooseRandomAd applies only to non-numeric ids.
						if (platformId < 0) {
							continue;
						}
					} catch (NumberFormatException e) {
						continue;
					}

					// An unparsable weight is treated as -1, so that network is skipped just like
					// a negative weight.
					try {
						weight = Integer.parseInt(entry.getValue());
					} catch (NumberFormatException e) {
						weight = -1;
					}

					if (weight < 0) {
						continue;
					}

					if (platformId == 0 && weight == 0) {
						continue;
					}

					if (adv.couldShow(config)) {
						return TGAdStatus.TGADIsOK;
					}
				}

				// Backfill counts only when the scene's backfill is positive. Any ready per-scene
				// CP SDK then makes the scene showable.
				if (config.backfill > 0) {
					//填充CP广告
					if (cpSdkMap != null && !cpSdkMap.isEmpty()) {
						ITGSDKAD adsdk;
						for (Iterator<ITGSDKAD> iter = cpSdkMap.values().iterator(); iter.hasNext();) {
							adsdk = iter.next();
							if (adsdk.couldShow(config)) {
								return TGAdStatus.TGADIsOK;
							}
						}
					}
				}

				TGSDKUtil.warning("[ " + scene + " ] not ready");
				return TGAdStatus.TGADNotReady;
			} else {
				TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : AD Content count == 0");
				return TGAdStatus.TGADNotReady;
			}
		}
	}

	/**
	 * The image is looked up under the scene's hashimg name in the local cache directory. It
	 * returns null for an unknown scene or when the file is not there yet.
	 */
	public String getCPImagePath(String scene) {
		String imgPath = null;
		TGSDKADConfig config = configMap.get(scene);
		if (config != null) {
			String cachePath = TGSDKUtil.localCachePath();
			File file = new File(cachePath, config.hashimg);
			if (file.exists()) {
				imgPath = file.getAbsolutePath();
				TGSDKUtil.debug("CP AD Image : " + imgPath);
			}
		}
		return imgPath;
	}

	public String getCountryId() {
		return countryId;
	}

	public String getFromSGPROMO(String Key) {
		return TGSDK.getSDKConfig(Key);
	}

	/**
	 * Returns 0 for an unknown name or when no counts exist.
	 */
	public long getTGCPADCount(String advClass) {
		Long viewCount;

		viewCount = 0l;

		if (tgcpAdCounts != null && !tgcpAdCounts.isEmpty()) {
			viewCount = tgcpAdCounts.get(advClass);
			if (viewCount == null) {
				viewCount = 0l;
			}
		}
		return viewCount;
	}

	/**
	 * The filter is loaded from the cache file during preload, so a name added by
	 * updateSelfHealingFilterByCrashStack only shows up here after the next preload.
	 */
	public boolean isInSelfHealingFilter(String name) {
		boolean exist = false;
		if (selfHealingFilter != null && !selfHealingFilter.isEmpty()) {
			exist = selfHealingFilter.containsKey(name);
		}
		return exist;
	}

	@Override
	public void onADAward(boolean award, String placementId) {
		// The app listener is not notified here. The only effect is the S2S reward request, which
		// sends 1 for awarded and 0 otherwise, and only when enableS2S is set and rewardId is
		// non-empty.
		TGSDKUtil.debug("onAdAward:   " + award + "[ " + rewardId + " ]");
		if (enableS2S && !TextUtils.isEmpty(rewardId)) {
			AdRewardRequest cc = new AdRewardRequest(rewardId, award ? 1 : 0);
			cc.listener = requestListener;
			cc.send();
		}
	}

	@Override
	public void onADAwardFailed(final String arg0, final String arg1) {
		// Award results are forwarded on the UI thread, and only when a reward listener is set at
		// the time of the callback.
		if (rewardVideoListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					rewardVideoListener.onADAwardFailed(arg0, arg1);
				}
			});
		}
	}

	@Override
	public void onADAwardSuccess(final String arg0) {
		if (rewardVideoListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {

				@Override
				public void run() {
					rewardVideoListener.onADAwardSuccess(arg0);
				}
			});
		}
	}

	@Override
	public void onADClick(final String arg0) {
		// Click, close and complete are passed through unchanged on the UI thread. No counters are
		// sent from these methods.
		if (adListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {

				@Override
				public void run() {
					adListener.onADClick(arg0);
				}
			});
		}
	}

	@Override
	public void onADClose(final String arg0) {
		if (adListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {

				@Override
				public void run() {
					adListener.onADClose(arg0);
				}
			});
		}
	}

	@Override
	public void onADComplete(final String arg0) {
		if (adListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {

				@Override
				public void run() {
					adListener.onADComplete(arg0);
				}
			});
		}
	}

	@Override
	public void onADFetchFailed(final String adName, String error) {
		// A null or empty network name is ignored completely. A null error is reported as
		// "unknow".
		if (null == adName || adName.length() == 0) {
			return;
		}

		HashMap<String, String> eventParam = new HashMap<String, String>();
		eventParam.put("adname", adName);
		if (null == error) {
			error = "unknow";
		}
		eventParam.put("error", error);
		String errorMsg = "Fetch AD fail : [" + adName + "] " + error;
		TGSDKUtil.warning(errorMsg);
		// Fetch failures are reported three ways: an ad_fetchfail counter, the monitor listener,
		// and an exception posted through TGSDKUtil's caught-exception reporter.
		TGSDK.SendCounter("ad_fetchfail", eventParam, true);

		if (monitorListener != null) {
			final String adError = error;
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					monitorListener.onADFetchFailed(adName, adError);
				}
			});
		}

		Throwable gs = new TGSDKADFetchFailException(errorMsg);
		TGSDKUtil.postCatchedExceptionToBugly(gs);
	}

	@Override
	public void onADSkip(final String arg0) {
		// If no show has picked a network, currentConfig is null and no ad_adskip event is sent,
		// but the monitor listener is still told.
		sendAdEvent(currentConfig, "ad_adskip", currentAdSdk, null);

		if (monitorListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					monitorListener.onADSkip(arg0);
				}
			});
		}
	}

	/**
	 * Keys come from sdkMap but lookups go through getADSDK, so a same-named cpSdkMap entry would
	 * receive the call instead. Each SDK runs in its own try, so one failure does not stop the
	 * others.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (sdkMap != null && !sdkMap.isEmpty()) {
			Set<String> keys = sdkMap.keySet();
			ITGSDKAD value = null;
			for (String key : keys) {
				value = getADSDK(key);
				if (value != null) {
					try {
						value.onActivityResult(activity, requestCode, resultCode, data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onCPADLoaded(final String arg0) {
		// Only a null name becomes "unknow" here; onVideoADLoaded also treats an empty name that
		// way.
		HashMap<String, String> eventParam = new HashMap<String, String>(1);
		if (null != arg0) {
			eventParam.put("adname", arg0);
		} else {
			eventParam.put("adname", "unknow");
		}
		TGSDK.SendCounter("cp_adloaded", eventParam);

		// Without a preload listener, the event is routed through onPreloadSuccess on the UI
		// thread, which forwards only if a listener is present and preloadListenerEnabled is true.
		if (preloadListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					preloadListener.onCPADLoaded(arg0);
				}
			});
		} else {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					onPreloadSuccess(arg0);
				}
			});
		}
	}

	public void onDestroy(Activity activity) {
		if (sdkMap != null && !sdkMap.isEmpty()) {
			Set<String> keys = sdkMap.keySet();
			ITGSDKAD value = null;
			for (String key : keys) {
				value = getADSDK(key);
				if (value != null) {
					try {
						// Each SDK's cache is cleaned before that SDK's onDestroy, and only when
						// enableCleanCache is set.
						if (enableCleanCache) {
							value.cleanCache();
						}
						value.onDestroy(activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void onPause(Activity activity) {
		// Nulling the receiver lets the next onResume register a new one. Unregister errors are
		// swallowed, but the receiver is then kept.
		if (mReceiver != null && !paused) {
			try {
				activity.unregisterReceiver(mReceiver);
				mReceiver = null;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		if (!paused) {
			// Resetting showCount restarts the order field for each foreground session.
			showCount = 0;
		}

		if (sdkMap != null && !sdkMap.isEmpty()) {
			Set<String> keys = sdkMap.keySet();
			ITGSDKAD value = null;
			for (String key : keys) {
				value = getADSDK(key);
				if (value != null) {
					try {
						value.onPause(activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onPreloadFailed(final String advClass, final String errorMessage) {
		// Preload results are forwarded only while preloadListenerEnabled is true, so callbacks
		// caused by a background re-request stay silent.
		if (preloadListener != null && preloadListenerEnabled) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					preloadListener.onPreloadFailed(advClass, errorMessage);
				}
			});
		}
	}

	@Override
	public void onPreloadSuccess(final String advClass) {
		if (preloadListener != null && preloadListenerEnabled) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					preloadListener.onPreloadSuccess(advClass);
				}
			});
		}
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if (sdkMap != null && !sdkMap.isEmpty()) {
			Set<String> keys = sdkMap.keySet();
			ITGSDKAD value = null;
			for (String key : keys) {
				value = getADSDK(key);
				if (value != null) {
					try {
						value.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void onResume(Activity activity) {
		// Registers at most once while the receiver exists. A registration error leaves it null so
		// the next resume tries again.
		if (mReceiver == null) {
			try {
				mReceiver = new NetworkChangeReceiver(this, activity);
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				activity.registerReceiver(mReceiver, filter);
			} catch (Throwable e) {
				mReceiver = null;
			}
		}

		if (sdkMap != null && !sdkMap.isEmpty()) {
			Set<String> keys = sdkMap.keySet();
			ITGSDKAD value = null;
			for (String key : keys) {
				value = getADSDK(key);
				if (value != null) {
					try {
						value.onResume(activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onShowFailed(final String adName, final String error) {
		// The failure is posted through TGSDKUtil's reporter before the app listener is scheduled,
		// even when no listener is set.
		String errorMsg = "AD Show fail : [" + adName + "] " + error;
		Throwable gs = new TGSDKADShowADFailException(errorMsg);
		TGSDKUtil.postCatchedExceptionToBugly(gs);

		if (adListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					adListener.onShowFailed(adName, error);
				}
			});
		}
	}

	@Override
	public void onShowSuccess(final String arg0) {
		if (adListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					adListener.onShowSuccess(arg0);
				}
			});
		}

		// The S2S show request is sent only for reward scenes with enableS2S set. It carries the
		// network name, the current scene and customData.
		if (enableS2S && null != currentConfig && currentConfig.type == TGAdType.TGAdType3rdAward) {
			if (TextUtils.isEmpty(customData)) {
				customData = "";
			}
			ShowAdRequest cc = new ShowAdRequest().setAdName(arg0).setSceneId(currentConfig.scene).setUserData
					(customData);
			cc.listener = requestListener;
			cc.send();
		}
	}

	public void onStart(Activity activity) {
		if (sdkMap != null && !sdkMap.isEmpty()) {
			Set<String> keys = sdkMap.keySet();
			ITGSDKAD value = null;
			for (String key : keys) {
				value = getADSDK(key);
				if (value != null) {
					try {
						value.onStart(activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void onStop(Activity activity) {
		if (sdkMap != null && !sdkMap.isEmpty()) {
			Set<String> keys = sdkMap.keySet();
			ITGSDKAD value = null;
			for (String key : keys) {
				value = getADSDK(key);
				if (value != null) {
					try {
						value.onStop(activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * A null or empty name is reported as "unknow". Without a preload listener, the call is routed
	 * through onPreloadSuccess as in onCPADLoaded.
	 */
	@Override
	public void onVideoADLoaded(final String arg0) {
		HashMap<String, String> eventParam = new HashMap<String, String>(1);
		if (!TextUtils.isEmpty(arg0)) {
			eventParam.put("adname", arg0);
		} else {
			eventParam.put("adname", "unknow");
		}
		TGSDK.SendCounter("ad_adloaded", eventParam);

		if (preloadListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					preloadListener.onVideoADLoaded(arg0);
				}
			});
		} else {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				@Override
				public void run() {
					onPreloadSuccess(arg0);
				}
			});
		}
	}
	
	/**
	 * Returns null when configMap is missing, the scene is unknown, or the scene has no
	 * params_value map.
	 */
	public Object parameterFromScene(String scene, String key) {
		Object obj = null;
		if (configMap != null) {
			TGSDKADConfig item = configMap.get(scene);
			if (item != null && item.params_value != null) {
				obj = item.params_value.get(key);
			}
		}
		return obj;
	}
	
	public void preload(Activity activity) {
		preload(activity, null);
	}

	/**
	 * Synchronized, so two callers cannot both pass the preloading check. When isWIFI() returns 2,
	 * only the listener is stored and preloadPendingWifi is set, and no request is sent. Otherwise
	 * it loads the self-healing filter from the cache and sends the config request with the
	 * installed network list.
	 */
	public synchronized void preload(Activity activity, ITGPreloadListener listener) {
		if (preloading) {
			TGSDKUtil.warning("[Waring] TGSDK is preloading...wait please.");
			return;
		}

		if (preloaded) {
			TGSDKUtil.warning("[Waring] TGSDK has preloaded do not try again.");
			return;
		}

		if (2 == TGSDK.isWIFI()) {
			if (null != listener) {
				preloadListener = listener;
			}

			preloadPendingWifi = true;
			return;
		}

		preloading = true;
		if (null != listener) {
			preloadListener = listener;
		}

		// The filter stores each SDK name as both key and value; only the key set is ever checked.
		String selfHealingFilterName = "selfhealing.1.7.0.json";
		String selfHealingFilterContent = null;
		try {
			selfHealingFilterContent = TGSDKUtil.readFromTGCache(selfHealingFilterName);
		} catch (Exception e) {
		}
		// A missing or unreadable filter file leaves selfHealingFilter as it was. A corrupt one
		// clears it.
		if (!TextUtils.isEmpty(selfHealingFilterContent)) {
			TGSDKUtil.debug("Load Self-Healing filter : " + selfHealingFilterContent);
			try {
				JSONObject filterObj = new JSONObject(selfHealingFilterContent);
				Iterator<String> rulesKey = filterObj.keys();
				String sdkName = "";
				selfHealingFilter = new Hashtable<String, String>(filterObj.length());
				while (rulesKey.hasNext()) {
					sdkName = rulesKey.next();
					selfHealingFilter.put(sdkName, sdkName);
				}
			} catch (Exception e) {
				selfHealingFilter = null;
			}
		}

		AdConfigRequest aa = new AdConfigRequest(activity, this);
		aa.scene = "0";
		if (null == installedPlugins) {
			aa.sdks = "";
		} else {
			aa.sdks = installedPlugins;
		}
		aa.listener = new PreloadCallback(this, activity);
		aa.send();
	}

	/**
	 * Only CP-type scenes produce a cp_adclick event.
	 */
	public void reportAD(String scene, String adClass) {
		final TGSDKADConfig adConfig = configMap.get(scene);
		if (adConfig != null && adConfig.type == TGAdType.TGAdTypeCP) {
			sendAdEvent(adConfig, "cp_adclick", null, null);
		}
	}

	/**
	 * Sends ad_adshow with display 0 and is_auto 0 and marks the show as reported, so the
	 * following show does not send its own ad_adshow.
	 */
	public void reportADPreShow(String scene) {
		reportAdShow(scene, false);
	}

	public void reportADRejected(String scene) {
		TGSDKADConfig adConfig = configMap.get(scene);
		if (adConfig != null) {
			// The rejection is sent as ad_addeny with display 0. Unknown scenes send nothing.
			sendAdEvent(adConfig, "ad_addeny", false, null, null);
		}
	}

	public void reportCPClick(String scene) {
		// Each click or close report ends the current view by clearing cpViewShowing. A report
		// made without a preceding showCPView calls showCPView first, which sends another show and
		// view event.
		if (!cpViewShowing) {
			TGSDKUtil.debug("[Waring] You need to call TGSDK.showCPView:(\"" + scene
					+ "\"); when you popup CP AD");
			showCPView(scene);
		}
		cpViewShowing = false;
		if (cpCloseReported) {
			TGSDKUtil.debug("[Waring] You has called TGSDK.reportCPClose(\"" + scene
					+ "\") do not call TGSDK.reportCPClick(\"" + scene
					+ "\") at same time");
			return;
		}

		cpClickReported = true;

		TGSDKADConfig adConfig = configMap.get(scene);
		sendAdEvent(adConfig, "cp_adclick", null, null);
	}

	public void reportCPClose(String scene) {
		// Same state handling as reportCPClick, checked against the click flag instead of the
		// close flag.
		if (!cpViewShowing) {
			TGSDKUtil.debug("[Waring] You need to call TGSDK.showCPView:(\"" + scene
					+ "\"); when you popup CP AD");
			showCPView(scene);
		}
		cpViewShowing = false;
		if (cpClickReported) {
			TGSDKUtil.debug("[Waring] You has called TGSDK.reportCPClick(\"" + scene
					+ "\") do not call TGSDK.reportCPClose(\"" + scene
					+ "\") at same time");
			return;
		}

		cpCloseReported = true;

		TGSDKADConfig adConfig = configMap.get(scene);
		sendAdEvent(adConfig, "cp_adclose", null, null);
	}

	public void setADListener(ITGADListener listener) {
		adListener = listener;
	}

	public void setMonitorListener(ITGADMonitorListener listener) {
		monitorListener = listener;
	}

	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		rewardVideoListener = listener;
	}

	/**
	 * 设置指定广告的观看次数, 并保存. 次数为0时忽略.
	 */
	public void setTGCPADCount(String advClass, long count) {
		if (0 == count) {
			return;
		}

		if(tgcpAdCounts == null){
			tgcpAdCounts = new HashMap<String, Long>();
		}
		// Replaces the stored count rather than adding to it, and persists it at once. A negative
		// count is stored as given.
		tgcpAdCounts.put(advClass, count);
		saveTgcpCounts();
	}

	public synchronized void show(Activity activity, String scene) {
		// Both overloads are synchronized on this instance, so picks and the currentAdSdk and
		// currentConfig updates never interleave.
		show(activity, scene, null);
	}

	/**
	 * Picking order: a CP scene uses its own SDK; an explicit frontAdName uses that network;
	 * reward and video scenes try the tail pick when tail is enabled, otherwise the level pick.
	 * Then comes the weighted random pick, and finally the first ready SDK in sdkMap.
	 */
	public synchronized void show(final Activity activity, final String scene, String frontAdName) {
		// Cleared first so that callbacks such as onADSkip never see the config of an earlier show
		// when this call fails.
		currentAdSdk = null;
		currentConfig = null;

		if (!preloaded) {
			TGSDKUtil.warning("Can not to show AD [ " + scene
					+ " ] because : You have not preloaded, Please call TGSDK.preloadAd");
			return;
		}

		final TGSDKADConfig config = configMap.get(scene);
		// Missing or isab-0 scenes are reported through onShowFailed only when an ad listener is
		// set; the call returns either way.
		if (config == null || config.isab == 0) {
			if (adListener != null) {
				String msg;
				if (config == null) {
					msg = "Scene " + scene + " AD Config is null";
				} else {
					msg = "Scene " + scene + " AD Config isab == 0";
				}
				TGSDKUtil.warning("Can not to show AD because : " + msg);
				onShowFailed("", msg);
			}
			return;
		}

		ITGSDKAD adv = null;

		if (TGAdType.TGAdTypeCP == config.type) {
			adv = cpSdkMap.get(config.scene);
		} else if (null != frontAdName) {
			// A named network is taken without a readiness check. An unknown name yields null and
			// the fallbacks below apply.
			adv = getADSDK(frontAdName);
		} else if (config.type == TGAdType.TGAdType3rdAward || config.type == TGAdType.TGAdType3rdVideo) {
			//有尾量了就仅在尾量范围内随机
			if (tailAd != null && tailAd.isEnabled()) {
				TGSDKUtil.debug("tailAD");
				adv = chooseTailAd(config);
			} else {
				TGSDKUtil.debug("levelAD");
				adv = chooseLevelAd(config);
			}
		}

		if (adv == null) {
			adv = chooseRandomAd(config);
		}

		//如果上面的方式都未选出可用的广告,从当前sdkMap中选取一个可用的.
		if (null == adv && null != sdkMap && sdkMap.size() > 0) {
			// sdkMap is a HashMap, so which ready network counts as first depends on iteration
			// order.
			for (ITGSDKAD item : sdkMap.values()) {
				if (item.couldShow(config)) {
					adv = item;
					break;
				}
			}
		}

		if (adv == null) {
			if (adListener != null) {
				String msg = "Can not to show AD because : Scene " + scene + " SDK is null";
				TGSDKUtil.warning(msg);
				// A failed ad_adview is sent with a null SDK, and only when an ad listener exists.
				reportAdView(adv, scene, msg);
				onShowFailed("", "Scene " + scene + " SDK is null");
			}
		} else {
			if (!adShowReported) {
				reportAdShow(scene, true);
			}
			adShowReported = false;
			// showCount is incremented before reportAdView, so the view event carries the new
			// order value.
			++showCount;

			TGSDKUtil.debug("Will to show : " + adv.name());

			currentAdSdk = adv;
			currentConfig = config;
			reportAdView(adv, scene, null);

			final ITGSDKAD shownAd = adv;
			// The SDK's listener is replaced on every show, so callbacks always route through the
			// wrapper for the latest scene.
			adv.setADListener(new ITGADListener() {
				@Override
				public void onADClick(String arg0) {
					sendAdEvent(config, config.type == TGAdType.TGAdTypeCP ? "cp_adclick" : "ad_adclick", shownAd, null);
					TGSDKAD.this.onADClick(arg0);
				}

				@Override
				public void onADClose(String arg0) {
					long playtime = TGSDKUtil.getNowTimestamp() - lastShowTime;
					if (adShowing && lastShowTime > 0 && playtime > 0) {
						HashMap<String, String> finish = new HashMap<String, String>();
						finish.put("playtime", String.valueOf(playtime));
						finish.put("bykill", "no");
						if (arg0 != null) finish.put("adname", arg0);
						sendAdEvent(config, "ad_adfinish", shownAd, finish);
					}
					adShowing = false;
					TGSDKAD.this.onADClose(arg0);
					// Closing an ad re-prepares the tail networks with this scene's config.
					preloadTailAds(activity, config);
				}

				@Override
				public void onADComplete(String arg0) {
					sendAdEvent(config, "ad_adcomplete", shownAd, null);
					TGSDKAD.this.onADComplete(arg0);
				}

				@Override
				public void onShowFailed(String arg0, String msg) {
					// A failed show clears the pending level pick without recording it and sends a
					// failed ad_adview before notifying the app.
					adShowing = false;
					onLevelAdShown(levelIndex, false);
					reportAdView(shownAd, scene, msg);
					TGSDKAD.this.onShowFailed(arg0, msg);
				}

				@Override
				public void onShowSuccess(String AdName) {
					adShowing = true;
					onLevelAdShown(levelIndex, true);
					TGSDKAD.this.onShowSuccess(AdName);
					if (config.type == TGAdType.TGAdType3rdAward || config.type == TGAdType.TGAdType3rdVideo) {
						com.ixderia.sgsdk.tgsdklib.storage.AdShowTracker.getInstance().recordShow(AdName);
					}
					repreloadIfExpired(activity);
				}
			});
			// Reward callbacks go to this object, which forwards them to rewardVideoListener and
			// handles the S2S reward request.
			adv.setRewardVideoADListener(this);

			// 记录上次显示广告时间
			lastShowTime = TGSDKUtil.getNowTimestamp();
			// lastShowTime is stamped just before the SDK's show call, so it records the attempt
			// even if the show later fails.
			adv.show(activity, this, config);
		}
	}

	public void showCPView(String scene) {
		// Sends the automatic ad_adshow unless reportADPreShow already did, then clears the
		// pre-report flag.
		if (!adShowReported) {
			reportAdShow(scene, true);
		}
		adShowReported = false;

		// A previous view that got neither a click nor a close is closed automatically before the
		// new one starts.
		if (!cpClickReported && !cpCloseReported) {
			TGSDKUtil.debug("[Waring] You need to call TGSDK.reportCPClose:(\"" + scene
					+ "\") or TGSDK.reportCPClick(\"" + scene
					+ "\") when finished CP AD");
			reportCPClose(scene);
		}

		// The view is reported with a null SDK, so platform and adversion are "0".
		reportAdView(null, scene, null);
		cpViewShowing = true;
		cpClickReported = false;
		cpCloseReported = false;
	}

	/**
	 * Opens a diagnostic dialog for one scene. Candidates are the scene's network names, from the
	 * no-wifi map when isWIFI() returns 0, plus the level names for reward and video scenes. Only
	 * names with a created SDK are kept, and each becomes a row with checkParams and
	 * couldShow(scene, name).
	 */
	@SuppressWarnings("unchecked")
    public void showTestView(Activity activity, String scene) {
        String adClearCounts = "";
        if (testView != null) {
            return;
        }

        if (!preloaded) {
            TGSDKUtil.warning("Can not to show TestView because : You have not preloaded, Please call TGSDK.preloadAd");
            return;
        }

        TGSDKADConfig config = configMap.get(scene);
        if (config == null) {
            return;
        }
        if (!(config.adcontent != null && config.adcontent.size() != 0
                || null != config.adcontent_nowifi && !config.adcontent_nowifi.isEmpty())) {
            return;
        }
        Map<String, String> adcontent = config.adcontent;

        if (0 == TGSDK.isWIFI() && null != config.adcontent_nowifi && !config.adcontent_nowifi.isEmpty()) {
            adcontent = config.adcontent_nowifi;
        }

        String advClass = null;
        ITGSDKAD adsdk = null;

        List<String> installAds = new ArrayList<String>();
        installAds.addAll(adcontent.keySet());
        // This local shadows the field but points to the same object, so refresh also updates the
        // shared level config.
        LevelAdConfig levelAd = null;
        //激励/视频广告再并入分层广告网络
        if (config.type == TGAdType.TGAdType3rdAward || config.type == TGAdType.TGAdType3rdVideo) {
            levelAd = this.levelAd;
            if (levelAd != null) {
                levelAd.refresh();
                if (levelAd.isEnabled()) {
                    List<String> levelLof = levelAd.getAdNames();
                    if (levelLof != null && !levelLof.isEmpty()) {
                        for (String s : levelLof) {
                            if (!installAds.contains(s)) {
                                installAds.add(s);
                            }
                        }
                    }
                }
            }
        }
		Iterator<String> i = installAds.iterator();

        while (i.hasNext()) {
			advClass = i.next();
			adsdk = getADSDK(advClass);

			if (adsdk != null) {
				// Available names are joined with commas and split again below, so the order of
				// installAds is kept.
				if (!TextUtils.isEmpty(adClearCounts)) {
					adClearCounts += ",";
				}
				adClearCounts += advClass;
			}
		}

        if (TextUtils.isEmpty(adClearCounts)) {
            TGSDKUtil.debug("No Ad plugin found");
            return;
        }

        if (activity == null) {
            TGSDKUtil.debug("Context is null");
            return;
        }

        List<SuiteBean> items = new ArrayList<SuiteBean>();
		String[] aadClearCounts = adClearCounts.split(",");

		for (String scoreKey : aadClearCounts) {
			adsdk = null;

			adsdk = sdkMap.get(scoreKey);
			// Readiness is checked per network through getInstance().couldShow, which applies the
			// full getADStatus rules for that name.
			boolean couldShow = getInstance().couldShow(scene, scoreKey);
			boolean installed = adsdk.checkParams(this);
			SuiteBean item = new SuiteBean(scoreKey, installed, couldShow);
			items.add(item);
		}

		testView = new SuiteDialog(activity, scene, items).show();
		// Clearing testView on dismiss allows the dialog to be opened again.
		testView.setDismissCallback(new com.ixderia.sgsdk.tgsdklib.testsuite.DismissCallback() {
			@Override
			public void onDismissed() {
				testView = null;
			}
		});
	}

	/**
	 * Finds the first SDK whose rule list contains a substring of the crash stack, adds it to the
	 * cached filter file together with the current filter entries, and returns its name. It
	 * returns null when there are no rules or no match. For example, with the rules {x:
	 * "com.x.|libx"}, a stack containing libx returns x. The in-memory filter is not changed; the
	 * next preload reads the file.
	 */
	public String updateSelfHealingFilterByCrashStack(String ownerStack) {
		if (selfHealingRules == null || selfHealingRules.isEmpty()) {
			return null;
		}

		String owner = null;
		for (Entry<String, String> item : selfHealingRules.entrySet()) {
			try {
				// Rules are separated by the pipe character. Empty segments, such as the middle
				// one in "a||b", are ignored so they cannot match every stack.
				String[] rules = item.getValue().split("\\|");
				for (String rule : rules) {
					if (!TextUtils.isEmpty(rule) && ownerStack.contains(rule)) {
						owner = item.getKey();
						break;
					}
				}

				// The table is a Hashtable, so when several SDKs match, which one wins depends on
				// iteration order.
				if (!TextUtils.isEmpty(owner)) {
					break;
				}
			} catch (Exception e) {
				continue;
			}
		}

		if (!TextUtils.isEmpty(owner)) {
			try {
				JSONObject filterObj = new JSONObject();
				if (selfHealingFilter != null && !selfHealingFilter.isEmpty()) {
					for (Entry<String, String> item : selfHealingFilter.entrySet()) {
						try {
							filterObj.put(item.getKey(), item.getValue());
						} catch (Exception e) {

						}
					}
				}

				try {
					filterObj.put(owner, owner);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String n = filterObj.toString();
				TGSDKUtil.debug("Upgrade Self-Healing filter : " + n);
				String fileName = "selfhealing.1.7.0.json";
				// The filter is written to the same cache file that preload reads. Write errors
				// are printed, and the owner is still returned.
				TGSDKUtil.writeToTGCache(fileName, n);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return owner;
		}

		return null;
	}
}
