/*
 * Keeps a per-day count of ad shows in SQLite: each show inserts a row stamped with the GMT day as
 * yyyyMMdd, rows from seven or more days back are purged, and the number of rows for today is
 * cached in todayCount. init must be called once with a Context before getInstance returns
 * anything but null. If the database cannot be opened, the methods still run but write nothing,
 * and the count stays at its last value.
 */
package com.ixderia.sgsdk.tgsdklib.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

// 单例,统计每日广告展示次数
public final class AdShowTracker {
    private static AdShowTracker instance = null;

    private AdDbHelper dbHelper = null;
    private SQLiteDatabase database = null;

    private int todayCount = 0;

    /**
     * Opening, table creation, purging and counting run in this order, so getTodayCount is correct
     * right after init; a failure to open leaves both database fields null.
     */
    private AdShowTracker(final Context context) {
        try {
            if (dbHelper == null) {
                dbHelper = new AdDbHelper(context);
                database = dbHelper.getWritableDatabase();
            }
            if (database != null) {
                try {
                    database.execSQL(
                            "CREATE TABLE IF NOT EXISTS show_ad_times (id INTEGER PRIMARY KEY AUTOINCREMENT, ts INTEGER NOT NULL, ad VARCHAR(32) NOT NULL);");
                    deleteExpired();
                    queryTodayCount();
                } catch (final SQLiteException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (final SQLiteException ex) {
            dbHelper = null;
            database = null;
        }
    }

    public static AdShowTracker getInstance() {
        return instance;
    }

    // 以 GMT 日期 yyyyMMdd 格式返回偏移 dayOffset 天后的日期
    private static String formatDate(final int dayOffset) {
        // Uses the device clock; only the formatting is forced to GMT, so the day changes at
        // midnight GMT, and offset -7 gives the day seven days earlier.
        Calendar now = Calendar.getInstance();
        if (dayOffset != 0) {
            now.add(Calendar.DATE, dayOffset);
        }
        SimpleDateFormat toTimeStringFormat = new SimpleDateFormat("yyyyMMdd");
        toTimeStringFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return toTimeStringFormat.format(now.getTime());
    }

    /**
     * Synchronized so concurrent first calls build only one instance; contexts passed on later
     * calls are ignored.
     */
    public static synchronized void init(final Context context) {
        if (instance == null) {
            instance = new AdShowTracker(context);
        }
    }

    private void deleteExpired() {
        if (database != null) {
            try {
                final String expireTime = formatDate(-7);
                // The ts column has INTEGER affinity, so the stored day strings and this literal
                // compare as numbers; <= also removes rows from the day exactly seven back.
                final String sqlTempCmd = "DELETE FROM `show_ad_times` WHERE `ts`<='%s';";
                final String sqlCommand = String.format(sqlTempCmd, expireTime);

                database.execSQL(sqlCommand);

            } catch (final SQLiteException ex) {
                ex.printStackTrace();
            }
        }
    }

    private int queryTodayCount() {
        if (database != null) {
            try {
                final String nowTime = formatDate(0);
                final String sqlTempCmd = "SELECT COUNT(1) FROM `show_ad_times` WHERE `ts`='%s';";
                final String sqlCommand = String.format(sqlTempCmd, nowTime);

                Cursor cur = database.rawQuery(sqlCommand, null);
                if (cur != null) {
                    // COUNT always yields exactly one row, so the result of moveToFirst is not
                    // checked.
                    cur.moveToFirst();
                    todayCount = cur.getInt(0);
                    cur.close();
                } else {
                    todayCount = 0;
                }

                TGSDKUtil.debug("Today you have showed " + String.valueOf(todayCount) + " ADs");

            } catch (SQLiteException ex) {
                // On an error todayCount keeps its previous value.
                ex.printStackTrace();
            }
        }

        return todayCount;
    }

    public final int recordShow(final String adName) {
        if (database != null) {
            // Purging on every show keeps the table to a rolling week even when the app stays open
            // across days.
            deleteExpired();
            try {
                final String nowTime = formatDate(0);
                final String sqlCommand = "INSERT INTO `show_ad_times` (`ts`, `ad`) VALUES (?, ?);";

                // String.valueOf turns a null name into "null", so the NOT NULL column still
                // accepts it; SQLite does not enforce the 32-character limit.
                database.execSQL(sqlCommand, new Object[]{nowTime, String.valueOf(adName)});

            } catch (SQLiteException ex) {
                ex.printStackTrace();
            }
        }
        // Recounts from the table rather than adding one, so a failed insert is not counted.
        return queryTodayCount();
    }

    public final int getTodayCount() {
        return todayCount;
    }
}
