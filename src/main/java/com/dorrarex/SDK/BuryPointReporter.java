/*
 * Collects analytics events into Dorrarex's shared pending list and saves that list to the
 * database. onEvent and onEventWithDuration check their ConfigManager switch and, when it is on,
 * hand the work to a two-thread pool. There the task classes call addEvent or addDurationEvent
 * under a class-wide lock. saveBuryPoints snapshots the pending list and bulk-inserts the
 * snapshot, and once the insert succeeds the clean callback removes exactly those items. Events
 * added in the meantime stay pending.
 */
package com.dorrarex.SDK;

import android.content.Context;

import com.dorrarex.SDK.orm.BuryPointDataItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 埋点上报类
 */
public abstract class BuryPointReporter implements EventListener {

    public Context context;
    /**
     * Each reporter owns its own two-thread pool; the class-wide lock in the tasks keeps their
     * appends from running at the same time.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(2);
    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    // 获取当前系统日期
    public final static String TODAY = DATE_FORMAT.format(new Date(System.currentTimeMillis()));

    public BuryPointReporter(Context context) {
        this.context = context;
    }

    /**
     * The cast requires getPendingAds to return an ArrayList. The copy keeps the set handed to the
     * database stable while new events keep arriving.
     */
    public static void saveBuryPoints() {
        CopyOnWriteArrayList<BuryPointDataItem> finalList;
        synchronized (BuryPointReporter.class) {
            Logger.logInfo("LOG_REPORT", "onPause save to document = \n" + Dorrarex.sharedInstance().getPendingAds().toString());

            Dorrarex.sharedInstance().getPendingAds().size();

            ArrayList<BuryPointDataItem> dataItemList = (ArrayList<BuryPointDataItem>) Dorrarex.sharedInstance().getPendingAds();

            finalList = new CopyOnWriteArrayList(dataItemList);
        }
        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).multiInsert(BuryPointDataItem.class, finalList, new BuryPointCleanCallback(finalList));
    }

    @Override
    public void onEvent(String adId, Map map, int eventType) {
        if (!ConfigManager.getInstance().isBuryPointEnabled()) {
            /* 是否开始埋点上报 */
            Logger.logInfo("LOG_REPORT", "是否开始埋点上报" + ConfigManager.getInstance().isBuryPointEnabled());
            return;
        }

        executor.execute(new BuryPointTask(this, map, eventType));
    }

    @Override
    public void onEventWithDuration(String adId, Map eventInfo, int eventType, long duration) {
        if (!ConfigManager.getInstance().isApmEnabled()) {
            /* 是否开始APM埋点上报 */
            Logger.logInfo("LOG_REPORT", "是否开始APM埋点上报" + ConfigManager.getInstance().isApmEnabled());
            return;
        }

        executor.execute(new DurationBuryPointTask(this, eventInfo, eventType, duration));

    }

    /**
     * Builds the event with zero duration and subtype, then copies its fields into a persistable
     * item. The info map is stored as its JSON text, and left unset when the map is null.
     */
    public void addEvent(Map eventInfo, int eventType) {
        BuryPointEventData item = new BuryPointEventData();

        item.setInfo(eventInfo);
        item.setEventType(eventType);
        item.setDuration(0);
        item.setSubType(0);
        item.setTimestamp(System.currentTimeMillis());

        BuryPointDataItem buryPointDataItem = new BuryPointDataItem();
        buryPointDataItem.setCurrentTimeMillis(System.currentTimeMillis());
        buryPointDataItem.setEventType(item.getEventType());

        if (eventInfo != null) {
            JSONObject jsonObject = new JSONObject(item.getInfo());
            String index = jsonObject.toString();
            buryPointDataItem.setInfo(index);
        }

        buryPointDataItem.setDuration(item.getDuration());
        buryPointDataItem.setSubType(item.getSubType());
        synchronized (BuryPointReporter.class) {
            Dorrarex.sharedInstance().getPendingAds().add(buryPointDataItem);
        }

    }

    /**
     * Same steps as addEvent, but keeps the given duration.
     */
    public void addDurationEvent(Map eventInfo, int eventType, long duration) {
        BuryPointEventData item = new BuryPointEventData();

        item.setInfo(eventInfo);
        item.setEventType(eventType);
        item.setDuration(duration);
        item.setSubType(0);
        item.setTimestamp(System.currentTimeMillis());

        BuryPointDataItem buryPointDataItem = new BuryPointDataItem();
        buryPointDataItem.setCurrentTimeMillis(System.currentTimeMillis());

        buryPointDataItem.setEventType(item.getEventType());

        if (eventInfo != null) {
            JSONObject jsonObject = new JSONObject(item.getInfo());
            String index = jsonObject.toString();
            buryPointDataItem.setInfo(index);
        }

        buryPointDataItem.setDuration(item.getDuration());
        buryPointDataItem.setSubType(item.getSubType());
        synchronized (BuryPointReporter.class) {
            Dorrarex.sharedInstance().getPendingAds().add(buryPointDataItem);
        }

    }
}
