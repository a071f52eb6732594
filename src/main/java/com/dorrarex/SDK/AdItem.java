/*
 * Holds one ad's metadata and converts it between server JSON, database rows and cached files.
 * fromJson or fromJsonBrief builds an item from a server ad object. toMap turns it into a row for
 * the ADDownloadedTable calls, and fromMap rebuilds it from a row, also parsing the stored tpat
 * string into a Tpat. Cached files are located by the MD5 fields: the video is <md5>.mp4 in the
 * video directory, and the end card is a <md5>.zip archive plus an unpacked <md5>/index.html in
 * the end card directory. asCreativeSource and asZipSource give those locations to the cache
 * layer, and prepare unzips the end card once the archive is on disk.
 */
package com.dorrarex.SDK;

import com.dorrarex.SDK.orm.DbOperator;
import com.dorrarex.SDK.orm.IDataItem;

import com.dorrarex.SDK.download.CacheItem;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every field type, including the Tpat and Checkpoint tree, must stay
 * serializable for the object to be written out.
 */
public class AdItem implements IDataItem, Serializable {
    private static final long serialVersionUID = 4653717019870473406L;

    private String clickId;
    private String impressionId;

    private int videoHeight;
    private long campaignId;
    private int videoWidth;
    private long creativeId;
    private long score;
    /**
     * These five fields are package-private, so other classes in this package can read them
     * without getters. The two CacheItem views below read the URL and MD5 pairs directly.
     */
    String requestId;
    String videoUrl;
    /**
     * Also names the cached video file, so it must be set before getVideoFile is used. A null
     * value makes the name "null.mp4" through string concatenation.
     */
    String videoMd5;
    String endCardUrl;
    /**
     * Names both the end card archive (<md5>.zip) and the folder it is unpacked into (<md5>/), so
     * the zip and index paths always share this value.
     */
    String endCardMd5;

    private int actionType;
    private int orientationType;
    private String actionUrl;
    private String marketName;
    private int playCount;
    private long expireTime;
    // 创建时间戳
    private long createTime;
    /**
     * Raw tracking JSON kept as a string so toMap can store it in the tpat column. The parsed form
     * in the tpat field is filled only by fromMap or setTpat, never by fromJson.
     */
    private String tpatJson;
    private Tpat tpat;

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public long getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(long creativeId) {
        this.creativeId = creativeId;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getEndCardMd5() {
        return endCardMd5;
    }

    public void setEndCardMd5(String endCardMd5) {
        this.endCardMd5 = endCardMd5;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public int getOrientationType() {
        return orientationType;
    }

    public void setOrientationType(int orientationType) {
        this.orientationType = orientationType;
    }

    public int getMPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setTpat(Tpat tpat) {
        this.tpat = tpat;
    }

    public Tpat getTpat() {
        return tpat;
    }

    public void setTpatJson(String tpatJson) {
        this.tpatJson = tpatJson;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    /**
     * Changes only the in-memory count. A stored row keeps its old playCount until toMap is
     * written again through insert or update.
     */
    protected void incrementPlayCount() {
        this.playCount++;
    }

    /**
     * Example: videoMd5 "abc" gives <video dir>/abc.mp4. fileInDir throws instead of returning a
     * path that resolves outside the video directory.
     */
    protected File getVideoFile() {
        return fileInDir(FileCacheEngine.getVideoDir(), getVideoMd5() + ".mp4");
    }

    /**
     * Points inside the unpacked end card folder. For endCardMd5 "abc" this is <endcard
     * dir>/abc/index.html, while the archive itself is <endcard dir>/abc.zip.
     */
    protected File getIndexFile() {
        return fileInDir(FileCacheEngine.getEndcardDir(),
                getEndCardMd5() + File.separator + "index.html");
    }

    protected File getZipFile() {
        return fileInDir(FileCacheEngine.getEndcardDir(), getEndCardMd5() + ".zip");
    }

    /**
     * Builds dir/relativePath and compares canonical paths, so a relative path with ".." parts or
     * a symbolic link that resolves outside dir is rejected. Both cases throw the unchecked
     * SecurityException, so isReady, hasIndexFile and prepare propagate it instead of returning
     * false.
     */
    private static File fileInDir(File dir, String relativePath) {
        File file = new File(dir.getAbsolutePath() + File.separator + relativePath);
        try {
            // The trailing separator stops a sibling directory whose name merely starts with the
            // same text, such as cache2 next to cache, from passing the prefix test.
            String basePath = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new SecurityException("File outside of cache directory: " + relativePath);
            }
        } catch (IOException e) {
            // An IOException while resolving canonical paths is also turned into a
            // SecurityException, so callers see a single exception type for both failures.
            throw new SecurityException("Cannot resolve cache file: " + relativePath, e);
        }
        return file;
    }

    /**
     * Both the video and the unpacked index.html must exist. The archive alone does not count,
     * which is why prepare may still need to unzip.
     */
    protected boolean isReady() {
        return getVideoFile().exists() && getIndexFile().exists();
    }

    protected boolean hasIndexFile() {
        return getIndexFile().exists();
    }

    /**
     * Rebuilds an item from a database row using the keys toMap writes. Numeric columns are cast
     * to Long, while campaignID and creativeID are cast to String and parsed as decimal. A value
     * of another type throws ClassCastException or NumberFormatException. A present key holding
     * null throws NullPointerException when a Long is unboxed. Missing keys leave the field at 0
     * or null.
     */
    public static AdItem fromMap(HashMap map) {
        AdItem item = new AdItem();

        if(map.containsKey("videoHeight")){
            item.setVideoHeight(((Long) map.get("videoHeight")).intValue());
        }
        if(map.containsKey("campaignID")){
            item.setCampaignId(Long.parseLong((String) map.get("campaignID")));
        }
        if(map.containsKey("createTime")){
            item.setCreateTime((Long) map.get("createTime"));
        }
        if(map.containsKey("videoWidth")){
            item.setVideoWidth(((Long) map.get("videoWidth")).intValue());
        }
        if(map.containsKey("creativeID")){
            item.setCreativeId(Long.parseLong((String) map.get("creativeID")));
        }
        if(map.containsKey("videoURL")){
            item.setVideoUrl((String) map.get("videoURL"));
        }
        if(map.containsKey("playCount")){
            item.setPlayCount(((Long) map.get("playCount")).intValue());
        }
        if(map.containsKey("endCardMD5")){
            item.setEndCardMd5((String) map.get("endCardMD5"));
        }
        if(map.containsKey("videoMD5")){
            item.setVideoMd5((String) map.get("videoMD5"));
        }
        if(map.containsKey("endCardURL")){
            item.setEndCardUrl((String) map.get("endCardURL"));
        }
        if(map.containsKey("actionType")){
            item.setActionType(((Long) map.get("actionType")).intValue());
        }
        if(map.containsKey("score")){
            item.setScore((Long) map.get("score"));
        }
        if(map.containsKey("iecOrientionType")){
            item.setOrientationType(((Long) map.get("iecOrientionType")).intValue());
        }
        if(map.containsKey("expireTime")){
            item.setExpireTime((Long) map.get("expireTime"));
        }
        if(map.containsKey("requestID")){
            item.setRequestId((String) map.get("requestID"));
        }
        if(map.containsKey("actionURL")){
            item.setActionUrl((String) map.get("actionURL"));
        }
        if(map.containsKey("marketName")){
            item.setMarketName((String) map.get("marketName"));
        }
        if(map.containsKey("impressionID")){
            item.setImpressionId((String)map.get("impressionID"));
        }
        if(map.containsKey("clickID")){
            item.setClickId((String)map.get("clickID"));
        }
        // The tpat string is kept verbatim and also parsed below. If parsing fails, tpatJson is
        // still set but tpat stays null.
        if(map.containsKey("tpat")){
            item.setTpatJson((String)map.get("tpat"));
        }
        if(map.containsKey("tpat")){
            try {
                JSONObject jsonObject = new JSONObject((String)map.get("tpat"));
                item.setTpat(parseTpat(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return item;
    }

    /**
     * Example: campaign 12 and creative 34 give "12_34". Both CacheItem views build the same key
     * in getKey.
     */
    public String getUniqueKey() {
        return getCampaignId() + "_" + getCreativeId();
    }

    /**
     * Builds an item from a server ad object and never returns null for a non-null input. All
     * fields are read inside one try, so the first value of the wrong type stops parsing. The item
     * is then returned with only the fields read before it.
     */
    public static AdItem fromJson(JSONObject json) {
        if (null == json) {
            return null;
        }

        AdItem item = new AdItem();
        try {
            if(json.has("videoHeight")){
                item.setVideoHeight(json.getInt("videoHeight"));
            }
            if(json.has("campaignID")){
                item.setCampaignId(json.getLong("campaignID"));
            }
            if(json.has("videoWidth")){
                item.setVideoWidth(json.getInt("videoWidth"));
            }
            if(json.has("creativeID")){
                item.setCreativeId(json.getLong("creativeID"));
            }
            if(json.has("videoURL")){
                item.setVideoUrl(json.getString("videoURL"));
            }
            if(json.has("endCardMD5")){
                item.setEndCardMd5(json.getString("endCardMD5"));
            }
            if(json.has("videoMD5")){
                item.setVideoMd5(json.getString("videoMD5"));
            }
            if(json.has("endCardURL")){
                item.setEndCardUrl(json.getString("endCardURL"));
            }
            if(json.has("iecOrientionType")){
                item.setOrientationType(json.getInt("iecOrientionType"));
            }
            if(json.has("actionType")){
                item.setActionType(json.getInt("actionType"));
            }
            if(json.has("actionURL")){
                item.setActionUrl(json.getString("actionURL"));
            }
            if(json.has("score")){
                item.setScore(json.getLong("score"));
            }
            if(json.has("expireTime")){
                item.setExpireTime(json.getLong("expireTime"));
            }
            if(json.has("marketName")){
                item.setMarketName(json.getString("marketName"));
            }
            if(json.has("requestID")){
                item.setRequestId(json.getString("requestID"));
            }
            if(json.has("impressionID")){
                item.setImpressionId(json.getString("impressionID"));
            }
            if(json.has("clickID")){
                item.setClickId(json.getString("clickID"));
            }
            if(json.has("tpat")){
                // getJSONObject throws when tpat is not an object, which ends parsing here with
                // everything above already set.
                item.setTpatJson(json.getJSONObject("tpat").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Reads only the campaign id, score, impression and click ids, action URL, expiry and tpat.
     * Creative id, video and end card fields stay at their defaults, so the file getters have no
     * MD5 values to build names from.
     */
    public static AdItem fromJsonBrief(JSONObject json) {
        if (null == json) {
            return null;
        }

        AdItem item = new AdItem();
        try {
            if(json.has("campaignID")){
                item.setCampaignId(json.getLong("campaignID"));
            }
            if(json.has("score")){
                item.setScore(json.getLong("score"));
            }
            if(json.has("impressionID")){
                item.setImpressionId(json.getString("impressionID"));
            }
            if(json.has("clickID")){
                item.setClickId(json.getString("clickID"));
            }
            if(json.has("actionURL")){
                item.setActionUrl(json.getString("actionURL"));
            }
            if(json.has("expireTime")){
                item.setExpireTime(json.getLong("expireTime"));
            }
            if(json.has("tpat")){
                item.setTpatJson(json.getJSONObject("tpat").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Converts the tpat JSON into a Tpat. Each section has its own try, so a bad postroll_click
     * array leaves only that list null. Example:
     * {"play_percentage":[{"checkpoint":0.25,"urls":["a"]}]} gives one Checkpoint at 0.25 with
     * urls [a], and postroll URLs stay null.
     */
    private static Tpat parseTpat(JSONObject json){

        Tpat tpat = new Tpat();
        //1.解析postrollClickUrls
        if(json.has("postroll_click")){
            try {
                JSONArray postrollClickArray = json.getJSONArray("postroll_click");
                ArrayList<String> clickUrls = new ArrayList<String>();
                int len = postrollClickArray.length();
                for(int i =0;i<len;i++){
                    clickUrls.add(postrollClickArray.getString(i));
                }
                tpat.setPostrollClickUrls(clickUrls);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        //2.解析playPercentages
        if(json.has("play_percentage")){
            ArrayList<Checkpoint> playPercentages = new ArrayList<>();
            try {
                JSONArray playArray = json.getJSONArray("play_percentage");
                int len = playArray.length();
                for(int i =0;i<len;i++){
                    Checkpoint checkpoint = new Checkpoint();
                    JSONObject jsonotbj = playArray.getJSONObject(i);
                    if(jsonotbj.has("checkpoint")){
                        // The JSON number is read as a double and narrowed to float.
                        checkpoint.setCheckpoint((float) jsonotbj.getDouble("checkpoint"));
                    }
                    if(jsonotbj.has("urls")){
                        JSONArray urlArray = jsonotbj.getJSONArray("urls");
                        ArrayList<String> urls = new ArrayList<>();
                        int arrLen = urlArray.length();
                        for(int j=0;j<arrLen;j++){
                            urls.add(urlArray.getString(j));
                        }
                        checkpoint.setUrls(urls);
                    }
                    // An entry is added only after it is fully read. A failing entry is dropped,
                    // and the loop stops there.
                    playPercentages.add(checkpoint);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the catch, so the checkpoints read before a failure are kept. A failure
            // on the first entry stores an empty list rather than null.
            tpat.setPlayPercentages(playPercentages);
        }
        return tpat;
    }

    /**
     * Returns a live view: each getter reads this item's fields at call time, so later setter
     * calls change what the cache layer sees.
     */
    public CacheItem asCreativeSource() {
        return new CacheItem() {
            @Override
            public String getUrl() {
                return videoUrl;
            }

            @Override
            public String getMd5() {
                return videoMd5;
            }

            @Override
            public File getFile() {
                return getVideoFile();
            }

            @Override
            public String getKey() {
                return getCampaignId() + "_" + getCreativeId();
            }

            @Override
            public String getRequestId() {
                return requestId;
            }
        };
    }

    /**
     * Same key and request id as the video view, but the URL, MD5 and file refer to the end card
     * archive, not the unpacked index.html.
     */
    public CacheItem asZipSource() {
        return new CacheItem() {
            @Override
            public String getUrl() {
                return endCardUrl;
            }

            @Override
            public String getMd5() {
                return endCardMd5;
            }

            @Override
            public File getFile() {
                return getZipFile();
            }

            @Override
            public String getKey() {
                return getCampaignId() + "_" + getCreativeId();
            }

            @Override
            public String getRequestId() {
                return requestId;
            }
        };
    }

    /**
     * Runs finishedRunnable at once when the video and index.html both exist. When only the
     * archive is present, the runnable is handed to ZipUtils.unzip instead. In every other case,
     * such as a missing video with index.html present, or neither zip nor index present, this
     * method does not run it.
     */
    public void prepare(Runnable finishedRunnable) {
        if (isReady()) {
            finishedRunnable.run();
        } else {
            File zipFile = getZipFile();
            // unzip the end card when only the archive is present
            if (zipFile.exists() && !getIndexFile().exists()) {
                // The target is the parent of index.html, i.e. <endcard dir>/<endCardMd5>, so the
                // archive contents land where getIndexFile looks.
                ZipUtils.unzip(zipFile, getIndexFile().getParentFile(), finishedRunnable);
            }
        }
    }

    @Override
    public void insert(DbOperator op, DataCallback callback) {
        // Writes a toMap snapshot taken at call time, so later field changes need an update call
        // to reach the row.
        op.insert("ADDownloadedTable", toMap(), callback);
    }

    @Override
    public void multiInsert(DbOperator op, IDataItem[] items, DataCallback callback) {
    }

    /**
     * Every persistence call below targets ADDownloadedTable, so the rows written by insert are
     * the ones find, update and delete act on.
     */
    @Override
    public void getCount(DbOperator op, DataCallback callback) {
        op.getCount("ADDownloadedTable", callback);
    }

    @Override
    public void find(DbOperator op, String[] columns, String selection, String[] selectionArgs, String sortOrder, DataCallback callback, boolean allItems) {
        op.find("ADDownloadedTable", columns, selection, selectionArgs, sortOrder, callback, allItems);
    }

    @Override
    public void delete(DbOperator op, String selection, String[] selectionArgs, DataCallback callback) {
        op.delete("ADDownloadedTable", selection, selectionArgs, callback);
    }

    @Override
    public void update(DbOperator op, Map values, String selection, String[] selectionArgs, DataCallback callback) {
        op.update("ADDownloadedTable", values, selection, selectionArgs, callback);
    }

    @Override
    public void deleteBeyondMaxCount(DbOperator op, String selectionField, String[] selectionValue, String[] selectionArgs, String idField, String asc, DataCallback callback) {
        op.deleteBeyondMaxCount("ADDownloadedTable", selectionField, selectionValue, selectionArgs, idField, asc, callback);
    }

    /**
     * Debug text that leaves out requestId, impressionId, tpat, createTime and expireTime.
     */
    @Override
    public String toString() {
        return "ADItem{" +
                "videoHeight=" + videoHeight +
                ", campaignID=" + campaignId +
                ", videoWidth=" + videoWidth +
                ", creativeID=" + creativeId +
                ", creativeID=" + creativeId +
                ", clickID=" + clickId +
                ", videoURL='" + videoUrl + '\'' +
                ", endCardMD5='" + endCardMd5 + '\'' +
                ", videoMD5='" + videoMd5 + '\'' +
                ", endCardURL='" + endCardUrl + '\'' +
                ", playCount=" + playCount +
                ", actionType=" + actionType +
                ", score=" + score +
                ", iecOrientionType=" + orientationType +
                ", actionURL='" + actionUrl + '\'' +
                ", marketName='" + marketName + '\'' +
                '}';
    }

    /**
     * Produces the row with the same keys fromMap reads. Primitive fields are boxed, so campaignID
     * and creativeID go in as Long, the int fields as Integer, and unset strings as null values.
     */
    public HashMap toMap() {
        HashMap map = new HashMap();
        map.put("videoHeight", this.videoHeight);
        map.put("campaignID", this.campaignId);
        map.put("videoWidth", this.videoWidth);
        map.put("creativeID", this.creativeId);
        map.put("videoURL", this.videoUrl);
        map.put("endCardMD5", this.endCardMd5);
        map.put("videoMD5", this.videoMd5);
        map.put("endCardURL", this.endCardUrl);
        map.put("playCount", this.playCount);
        map.put("actionType", this.actionType);
        map.put("score", this.score);
        map.put("createTime", this.createTime);
        map.put("iecOrientionType", this.orientationType);
        map.put("expireTime", this.expireTime);
        map.put("requestID", this.requestId);
        map.put("actionURL", this.actionUrl);
        map.put("marketName", this.marketName);
        // Only the raw tracking string is stored. The parsed Tpat is rebuilt from it by fromMap.
        map.put("tpat", this.tpatJson);
        map.put("impressionID", this.impressionId);
        map.put("clickID", this.clickId);

        return map;
    }

    /**
     * 用于打印日志时精简信息，取得最关键恶的部分
     */
    public String toShortString() {
        // Falls back to Object.toString, which gives the class name and hash, when either id is
        // still 0, such as for an item built by fromJsonBrief. Key order in the HashMap output is
        // not fixed.
        if (campaignId != 0 && creativeId != 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("campaignID", campaignId);
            map.put("creativeID", creativeId);
            map.put("playCount", playCount);
            return map.toString();
        } else {
            return super.toString();
        }
    }
}
