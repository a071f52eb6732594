/*
 * Keeps the local set of preloaded ad items in step with the database and the file cache, and
 * keeps one splash ad serialized to a file in the cache directory. Ads from a server JSON response
 * are parsed and downloaded up to a network-dependent limit, and each ready item is inserted as a
 * row. Every successful insert runs loadPreloadItems, which trims rows beyond the configured
 * maximum, deletes files no ADFileDataItem record still references, and refreshes the in-memory
 * list. That list is read through the synchronized getPreloadList and replaced whole by
 * setPreloadList, and most readers index a CopyOnWriteArrayList snapshot of it. Database work
 * reports back through DataManager callbacks, and play counts are kept both in the rows and on the
 * in-memory items.
 */
package com.dorrarex.SDK;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.dorrarex.SDK.orm.ADFileDataItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a single shared object through getInstance; the implicit constructor is called once, by
 * PreloadManagerHolder.
 */
class PreloadManager {
    /**
     * Volatile because saveSplashItemAsync reads it from its own background thread; it stays null
     * until setSplashItem or loadSplashItem assigns it, and releaseSplashItem dereferences it
     * directly, so it must be set before that call.
     */
    volatile SplashAd splashItem;
    /**
     * Items as last read from the database, ordered by score then createTime, both descending; the
     * list itself is only replaced whole, through the synchronized setter, and is read through the
     * synchronized getter.
     */
    private ArrayList<AdItem> preloadList;
    /**
     * Created on first use by getDownloadManager, so code in this class goes through that method
     * rather than reading the field.
     */
    private AdDownloadManager downloadManager;

    static public PreloadManager getInstance() {
        return PreloadManagerHolder.instance;
    }

    /**
     * Mobile is checked first, so a device reporting both connections gets the mobile count; with
     * neither connection the result is -1, which downloadPreloadItems treats as no limit.
     */
    private int getPreloadLimit(Context context) {
        return (NetworkUtils.isMobileConnected(context))?
                ConfigManager.getInstance().getMobilePreloadCount() :
                NetworkUtils.isWifiConnected(context)?
                    ConfigManager.getInstance().getWifiPreloadCount() : -1;
    }

    /**
     * Synchronized so that two first calls at the same moment still create only one
     * AdDownloadManager.
     */
    private synchronized AdDownloadManager getDownloadManager(){
        if(downloadManager==null){
            downloadManager=new AdDownloadManager();
        }
        return downloadManager;
    }



    final void loadPreloadItems() {

        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).find(AdItem.class, null, null, null,
                DataManager.buildOrderClause(
                        new String[]{"score","createTime"},
                        new String[]{"desc", "desc"}
                ),new DataCallback() {
                    @Override
                    public void onError(Error error) {
                        Logger.logDebug("Dorrarex_Preload","findAll TABLE_ADDOWNLOAD failed :    "+error.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // This local list shadows the field, and the nested callbacks below
                        // capture this local list, not the in-memory one.
                        final List<HashMap> result = (List<HashMap>)object;
                        final List<AdItem> preloadList=new ArrayList<>();
                        // With no rows nothing further happens here, so the in-memory list is not
                        // refreshed on this path.
                        if(result!=null && result.size()>0){
                            for (HashMap map : result) {
                                preloadList.add(AdItem.fromMap(map));
                            }

                            // With 7 rows and a maximum of 5, five calls to remove(0) drop the
                            // five top-ranked items and leave the two lowest-ranked ones for the
                            // file checks below.
                            if(preloadList.size()>ConfigManager.getInstance().getMaxPreloadCount()){
                                // what remains are the items beyond the maximum count, whose files get removed
                                for (int i = 0; i < ConfigManager.getInstance().getMaxPreloadCount(); i++) {
                                    preloadList.remove(0);
                                }

                                // The overflow rows are removed by deleteBeyondMaxCount using the
                                // same score and createTime ranking; file cleanup waits for its
                                // success callback, so if that deletion fails the overflow files
                                // stay on disk.
                                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).deleteBeyondMaxCount(AdItem.class,"campaignID",new String[]{"score","createTime"},new String[]{"desc","desc"},
                                        String.valueOf(ConfigManager.getInstance().getMaxPreloadCount()+100),
                                        String.valueOf(ConfigManager.getInstance().getMaxPreloadCount()),
                                        new DataCallback() {
                                            @Override
                                            public void onError(Error error) {
                                                Logger.logInfo("Dorrarex_Preload","deleteBeyondMaxCount TABLE_ADDOWNLOAD failed :    "+error.getMessage());
                                                reloadPreloadList(false,false);
                                            }

                                            @Override
                                            public void onSuccess(Object object) {

                                                // Memory is reloaded before the file checks, and
                                                // reloadPreloadList with split false also sends the
                                                // preload check message.
                                                reloadPreloadList(false,false);
                                                int length=preloadList.size();
                                                for (int i = 0; i < length; i++) {
                                                    // Copied into a final local so the anonymous
                                                    // callbacks can still read this position after the
                                                    // loop has moved on.
                                                    final int index=i;

                                                    // The video file is deleted only if no
                                                    // ADFileDataItem row still has this video MD5, so a
                                                    // file shared with another record is kept; a failed
                                                    // lookup leaves the file in place.
                                                    DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).findByColumn(ADFileDataItem.class, "videoMD5", preloadList.get(i).getVideoMd5(), new DataCallback() {
                                                        @Override
                                                        public void onError(Error error) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Object object) {
                                                            List<HashMap> result = (List<HashMap>)object;
                                                            if(result==null || result.size()==0){
                                                                FileCacheEngine.getInstance().deleteAsync(preloadList.get(index).getVideoFile().getAbsolutePath());
                                                            }
                                                        }
                                                    },false);

                                                    // Same check for the end card: with no row matching
                                                    // endCardMD5, both the directory holding the index
                                                    // file and the zip file are deleted.
                                                    DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).findByColumn(ADFileDataItem.class, "endCardMD5", preloadList.get(i).getEndCardMd5(), new DataCallback() {
                                                        @Override
                                                        public void onError(Error error) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Object object) {
                                                            List<HashMap> result = (List<HashMap>)object;
                                                            if(result==null || result.size()==0){
                                                                FileCacheEngine.getInstance().deleteAsync(preloadList.get(index).getIndexFile().getParent());
                                                                FileCacheEngine.getInstance().deleteAsync(preloadList.get(index).getZipFile().getAbsolutePath());
                                                            }
                                                        }
                                                    },false);

                                                }
                                            }
                                        });

                            }
                            else{
                                // At or under the maximum nothing is trimmed and only the
                                // in-memory list is refreshed.
                                reloadPreloadList(false,false);
                            }
                        }
                    }
                },false);
    }



    /**
     * Writes the campaign's JSON fields as column values on the row with this campaign ID, then
     * reloads the list with split true, which skips the preload check message.
     */
    void updateCampaignFromJson(long campaignID, JSONObject json) {
        Map<String,Object> jsonMap=null;
        try {
            // If conversion throws, the stack trace is printed and the update below still runs,
            // with a null map.
            jsonMap= Utils.jsonToMap(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).update(AdItem.class, jsonMap , "campaignID", new String[]{String.valueOf(campaignID)}, new DataCallback() {
            @Override
            public void onError(Error error) {
            }

            @Override
            public void onSuccess(Object object) {
                reloadPreloadList(false,true);
            }
        });
    }

    /**
     * Removes the serialized splash file at the path written by saveSplashItemAsync,
     * asynchronously; the in-memory splashItem is left as it is.
     */
    public void deleteSplashCache(Context context) {
        String dirPath = Utils.getCacheDirPath(context);
        File file = new File(dirPath + "/splashItem");
        if (file.exists()) {
            FileCacheEngine.getInstance().deleteAsync(file.getAbsolutePath());
        }
    }

    protected void setSplashItem(SplashAd splashItem) {
        this.splashItem = splashItem;
    }

    /**
     * Only the first in-memory item with the same campaign ID is counted; the snapshot holds the
     * same item objects, so incrementPlayCount changes the shared item, and updatePlayCount is
     * then called with update false because memory already has the new count. No match means
     * nothing is written.
     */
    public void markItemPlayed(final AdItem item) {
        List<AdItem> copyOnWriteArrayList=new CopyOnWriteArrayList<>(getPreloadList());
        int length=copyOnWriteArrayList.size();
        for (int i=0;i<length;i++) {
            if (copyOnWriteArrayList.get(i).getCampaignId() == item.getCampaignId()) {
                copyOnWriteArrayList.get(i).incrementPlayCount();
                updatePlayCount(false,copyOnWriteArrayList.get(i).getCampaignId(),copyOnWriteArrayList.get(i).getMPlayCount());
                break;
            }
        }
    }



    /**
     * On success item.prepare receives the callback; on failure only a log line is written and the
     * callback never runs, so callers get no signal of the failure.
     */
    public void downloadItem(final AdItem item, final Runnable callback) {

        getDownloadManager().downloadVideoAd(item, new RequestCallback() {
            @Override
            public void onResult(String url, AdFileType fileType, boolean result) {
                if (result) {
                    item.prepare(callback);
                    Logger.logDebug("Dorrarex_Preload",
                        "download fininshed: " + url + "type= " + fileType);
                }
                else {
                    Logger.logDebug("Dorrarex_Preload","download failed: " + url + "type= " + fileType);
                }

            }
        },false);
    }


    /**
     * Downloads the files for the current splashItem and runs the runnable once a result arrives,
     * whether the download succeeded or failed, so the runnable cannot tell the two apart.
     */
    public void downloadSplashItem(final Runnable runnable) {

        getDownloadManager().downloadSplash(splashItem,new RequestCallback() {
            @Override
            public void onResult(String url, AdFileType fileType, boolean result) {
                Logger.logDebug("Dorrarex_Preload","downloadSplashADItem:  onADItemDownloadChanged ");
                runnable.run();
            }
        },true);
    }


    /**
     * Rows are deleted only when the stored row has an expire time of 0. Every path that deletes
     * nothing sends the preload check message directly; the delete path sends it through
     * reloadPreloadList. If several rows match, the delete by campaign ID runs once for each
     * matching row with a zero expire time.
     */
    public void deleteCampaign(final String campaignID) {
        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).find(AdItem.class, null, "campaignID=?", new String[]{campaignID}, null, new DataCallback() {
            @Override
            public void onError(Error error) {
                Dorrarex.sharedInstance().sendPreloadCheckMessage();
            }

            @Override
            public void onSuccess(Object object) {
                final List<HashMap> deleteVideoData = (List<HashMap>)object;
                if (deleteVideoData != null && deleteVideoData.size() > 0) {

                    for(HashMap result : deleteVideoData) {
                        final AdItem deleteItem =AdItem.fromMap(result);
                        // only items without an expire time are deleted
                        if (deleteItem.getExpireTime() - 0 == 0) {
                            // Deletes every row with this campaign ID; on failure the preload
                            // check message is sent directly.
                            DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).delete(AdItem.class, "campaignID", new String[]{campaignID}, new DataCallback() {
                                @Override
                                public void onError(Error error) {
                                    Dorrarex.sharedInstance().sendPreloadCheckMessage();
                                }

                                @Override
                                public void onSuccess(Object object) {
                                    // The file cleanup below uses deleteItem built from the found
                                    // row, so it does not depend on the reloaded list.
                                    reloadPreloadList(false,false);

                                    // As in loadPreloadItems, files are removed only when no
                                    // ADFileDataItem row still references the same MD5.
                                    DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).findByColumn(ADFileDataItem.class, "videoMD5", deleteItem.getVideoMd5(), new DataCallback() {
                                        @Override
                                        public void onError(Error error) {

                                        }

                                        @Override
                                        public void onSuccess(Object object) {
                                            List<HashMap> result = (List<HashMap>) object;
                                            if (result == null || result.size() == 0) {
                                                FileCacheEngine.getInstance().deleteAsync(deleteItem.getVideoFile().getAbsolutePath());
                                            }
                                        }
                                    },false);

                                    DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).findByColumn(ADFileDataItem.class, "endCardMD5", deleteItem.getEndCardMd5(), new DataCallback() {
                                        @Override
                                        public void onError(Error error) {

                                        }

                                        @Override
                                        public void onSuccess(Object object) {
                                            List<HashMap> result = (List<HashMap>) object;
                                            if(result==null || result.size()==0){
                                                FileCacheEngine.getInstance().deleteAsync(deleteItem.getIndexFile().getParent());
                                                FileCacheEngine.getInstance().deleteAsync(deleteItem.getZipFile().getAbsolutePath());
                                            }
                                        }
                                    },false);

                                }
                            });
                        } else {
                            Dorrarex.sharedInstance().sendPreloadCheckMessage();
                        }
                    }
                } else {
                    Dorrarex.sharedInstance().sendPreloadCheckMessage();
                }
            }
        },false);
    }

    /**
     * Synchronized together with getPreloadList, so a reader gets either the old list or the new
     * one.
     */
    public synchronized void setPreloadList(ArrayList<AdItem> preloadList) {
        this.preloadList = preloadList;
    }

    /**
     * A negative limit processes every item; otherwise only the first preloadLimit items of
     * adList, in list order, so a limit of 2 with 5 items handles indices 0 and 1. Items already
     * ready are saved at once through onDownloadReady; the rest are downloaded and saved only if
     * they are ready after prepare.
     */
    public void downloadPreloadItems(List<AdItem> adList) {
        int preloadLimit=getPreloadLimit(Dorrarex.sharedInstance().getAppContext());

        if(preloadLimit<0){
            for(final AdItem item:adList) {

                if(!item.isReady()) {
                    downloadItem(item,new Runnable() {
                        @Override
                        public void run() {
                            // Checked again after prepare because only a ready item may be
                            // inserted as a row.
                            if(item.isReady()) {
                                onDownloadReady(item);
                            }
                            else{
                                Logger.logDebug("Dorrarex_Preload", "download Failed");
                            }
                        }
                    });
                }
                else{
                    onDownloadReady(item);
                }
            }
        }
        else {
            for (int i = 0; i < preloadLimit && i < adList.size(); i++) {
                final AdItem item = adList.get(i);

                if(!item.isReady()) {
                    downloadItem(item,new Runnable() {
                        @Override
                        public void run() {
                            if(item.isReady()) {
                                onDownloadReady(item);
                            }else
                                Logger.logDebug("Dorrarex_Preload", "download Failed");
                        }
                    });
                }
                else{
                    onDownloadReady(item);
                }
            }
        }
    }


    /**
     * A missing key or an empty array does nothing. The try also covers downloadPreloadItems, so
     * an exception there is printed and swallowed too; a JSON error at any element stops before
     * any download starts.
     */
    public void parsePreloadVideos(JSONObject jsonObject) {
        final List<AdItem> adList = new ArrayList<AdItem>();
        try {
            if (jsonObject.has("preloadVideos")) {
                final JSONArray videoArray = jsonObject.getJSONArray("preloadVideos");
                int length = videoArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject adObj = videoArray.getJSONObject(i);
                        // Copies the response-level requestID into every ad object, so each AdItem
                        // carries the request it came from.
                        if (jsonObject.has("requestID")) {
                            adObj.putOpt("requestID", jsonObject.getString("requestID"));
                        }
                        adList.add(AdItem.fromJson(adObj));
                    }
                    downloadPreloadItems(adList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Writes playCount to the row with this campaign ID; when update is true it also sets the
     * count on the first matching in-memory item after the write succeeds. Callers that have
     * already changed the item, as markItemPlayed does, pass false.
     */
    public void updatePlayCount(final boolean update,final long campaignID,final int playCount){
        Map map=new HashMap();
        map.put("playCount",playCount);
        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).update(AdItem.class, map, "campaignID", new String[]{String.valueOf(campaignID)}, new DataCallback() {
            @Override
            public void onError(Error error) {
            }

            @Override
            public void onSuccess(Object object) {
                if(update){
                    // Goes through getInstance, which is this same object, and indexes the live
                    // list rather than a snapshot.
                    int length=getInstance().getPreloadList().size();
                    for (int i = 0; i < length; i++) {
                        if(campaignID==getInstance().getPreloadList().get(i).getCampaignId()){
                            getInstance().getPreloadList().get(i).setPlayCount(playCount);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the in-memory list with every row, ordered by score then createTime descending.
     * split true suppresses the preload check message and sendFirstPreloadMessage true sends the
     * first-preload message; both are sent after the list is set, on success and on error alike.
     */
    public void reloadPreloadList(final boolean sendFirstPreloadMessage,final boolean split){
        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).find(AdItem.class, null, null, null,
                DataManager.buildOrderClause(
                        new String[]{"score","createTime"},
                        new String[]{"desc", "desc"}
                ),new DataCallback() {
                    @Override
                    public void onError(Error error) {
                        Logger.logDebug("Dorrarex_Preload","findAll TABLE_ADDOWNLOAD failed :    "+error.getMessage());
                        // On a read failure the list becomes empty rather than keeping the old
                        // items.
                        setPreloadList(new ArrayList<AdItem>());
                        if(!split)
                            Dorrarex.sharedInstance().sendPreloadCheckMessage();

                        if(sendFirstPreloadMessage)
                            Dorrarex.sharedInstance().sendFirstPreloadMessage();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        final List<HashMap> result = (List<HashMap>)object;
                        final List<AdItem> preloadList=new ArrayList<>();
                        if(result!=null && result.size()>0){
                            for (HashMap map : result) {
                                preloadList.add(AdItem.fromMap(map));
                            }
                        }
                        setPreloadList((ArrayList<AdItem>) preloadList);

                        if(!split)
                            Dorrarex.sharedInstance().sendPreloadCheckMessage();

                        if(sendFirstPreloadMessage)
                            Dorrarex.sharedInstance().sendFirstPreloadMessage();
                    }
                },false);
    }


    /**
     * Counts one play of the splash ad; splashItem must already be set.
     */
    protected void releaseSplashItem() {
        splashItem.incrementPlayCount();
    }



    /**
     * Serializes splashItem on a new thread to the splashItem file in the cache directory, the
     * path loadSplashItem reads and deleteSplashCache removes; nothing is written when splashItem
     * is null.
     */
    public void saveSplashItemAsync(final Context context) {
        new Thread() {

            @Override
            public void run() {
                super.run();
                Logger.logWarn("Dorrarex_Preload","saveItembefore"+String.valueOf(splashItem));
                String dirPath = Utils.getCacheDirPath(
                        context);
                if (splashItem != null) {

                    Logger.logWarn("Dorrarex_Preload","saveItem"+splashItem.toString());
                    Utils.saveObject(dirPath + "/splashItem", splashItem);
                }
            }

        }.start();

    }

    /**
     * Play count and createTime are copied from any in-memory item with the same campaign ID, so a
     * re-downloaded campaign keeps its play history and its place in the createTime order. After a
     * successful insert loadPreloadItems trims the table and reloads memory; a failed insert is
     * only logged.
     */
    public void onDownloadReady(AdItem item) {

        List<AdItem> copyOnWriteArrayList=new CopyOnWriteArrayList<>(getPreloadList());
        int length=copyOnWriteArrayList.size();
        for (int i=0;i<length;i++) {
            if (item.getCampaignId() == copyOnWriteArrayList.get(i).getCampaignId()) {
                item.setPlayCount(copyOnWriteArrayList.get(i).getMPlayCount());
                item.setCreateTime(copyOnWriteArrayList.get(i).getCreateTime());
                break;
            }
        }

        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(item,new DataCallback() {
            @Override
            public void onError(Error error) {                Logger.logDebug("Dorrarex_Preload","insert TABLE_ADDOWNLOAD failed :  "+error.getMessage());

            }

            @Override
            public void onSuccess(Object object) {
                loadPreloadItems();
                Logger.logDebug("Dorrarex_Preload","insert TABLE_ADDOWNLOAD success ");

            }
        });
    }

    public SplashAd getSplashItem() {
        return splashItem;
    }

    /**
     * Restores the splash ad saved by saveSplashItemAsync; if readObject returns null, splashItem
     * keeps its current value.
     */
    public void loadSplashItem(Context context){

        String dirPath = Utils.getCacheDirPath(
                context);
        SplashAd adItem = (SplashAd)Utils.readObject(dirPath + "/splashItem");
        if (adItem != null) {
            splashItem = adItem;
            getInstance().setSplashItem(splashItem);

        }

    }


    /**
     * Returns a new list of the items that have an index file, in ranking order; items without one
     * are logged and left out. It iterates the live list, not a snapshot.
     */
    public ArrayList<AdItem> getOnlineReadyItems() {
        ArrayList<AdItem> readyList=new ArrayList<>();
        for(AdItem item : getPreloadList()){
            if (item.hasIndexFile()) {
                readyList.add(item);
            }
            else{
                Logger.logDebug("Dorrarex_Preload", "onlineReadyPreloadADList: "+item.toString());
            }
        }
        return readyList;
    }

    /**
     * Picks the highest-ranked item whose expire time is set and still in the future, falls back
     * to the top item, and returns null for an empty list. With A (expire 0), B (expired) and C
     * (future), C is chosen; if C had also expired, A would be.
     */
    protected AdItem getNextPlayItem() {
        AdItem nextRotationItem=null;
        // get the current time
        long currentTime = System.currentTimeMillis();

        List<AdItem> copyOnWriteArrayList =new CopyOnWriteArrayList<>(getPreloadList());
        int length=copyOnWriteArrayList.size();
        for (int i = 0; i < length ; i++){
            AdItem item = copyOnWriteArrayList.get(i);
            // An expire time of 0 means none is set, so such an item can only be chosen through
            // the fallback.
            if(item.getExpireTime()!=0&&item.getExpireTime() > currentTime){
                nextRotationItem = item;
                break;
            }
        }

        if(nextRotationItem==null && copyOnWriteArrayList.size()>0) {
            nextRotationItem = copyOnWriteArrayList.get(0);
        }
        return nextRotationItem;
    }


    /**
     * Creates an empty list on first use, so the result is never null; it returns the live list,
     * which is why several callers copy it into a CopyOnWriteArrayList before indexing.
     */
    public synchronized ArrayList<AdItem> getPreloadList() {
        if (preloadList == null) {
            preloadList = new ArrayList<>();
        }
        return preloadList;
    }
}
