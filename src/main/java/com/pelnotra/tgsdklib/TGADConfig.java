/*
 * Holds process-wide ad state in one lazily created shared object: the setup values, the parsed
 * creatives list and its expiry, the index of the creative to show next and of the one last shown,
 * and the downloaded file paths. TGADSDK reads and writes these public fields directly from its
 * callbacks, so they act as shared mutable state.
 */
package com.pelnotra.tgsdklib;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad config object
 */
public class TGADConfig {
	private static volatile TGADConfig instance = null;
    // 广告ID
    public String id = "";
    // AppId
    public String appId = "";
    public boolean json = true;
    // 广告最佳投放网址
    public String bestSite = "";
    public String tgid = "0";
    // Video ad title
    public String adTitle;
    // 广告过期时间
    public String expirationTime;
    // 创意列表
    public JSONArray creatives = new JSONArray();
    // Current Ad tag
    public int currentAdTag = 0;
    // Played Ad tag
    public int playedAdTag = 0;
    // Current AD object
    public JSONObject currentLinear;
    public JSONObject currentCompanion;
    public boolean playedAppInstalled = false;
    // Current AD path
    public String currentADPath = "";
    // Played AD path
    public String playedADPath = "";
    // User agent
    public String userAgent = "";
    String adSystem;
    String adSystemVersion;

    /**
     * Builds the object on the first call; the second null check inside the class lock keeps two
     * racing callers from each creating one.
     */
    public static TGADConfig sharedInstance() {
        if (instance == null) {
            synchronized (TGADConfig.class) {
                if (instance == null) {
                    instance = new TGADConfig();
                }
            }
        }
        return instance;
    }
}
