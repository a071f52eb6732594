/*
 * Creates and upgrades the SDK's SQLite schema of eight tables. Three triggers copy each
 * ADDownloadedTable row's campaignID, creativeID and MD5 columns into ADFileTable.
 * SQLiteOpenHelper calls onCreate on a fresh database and onUpgrade when the stored version is
 * below DATABASE_VERSION. Both paths go through createTable and the three trigger builders, and a
 * table must exist before its triggers are created. The upgrade path also uses
 * migrateDownloadedTable and createDownloadedTable to rebuild ADDownloadedTable under a temporary
 * name, copy its rows, and rename the new table into place.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the SDK's ad database.
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name under which SQLiteOpenHelper opens the database file, or creates it if it is missing.
     */
    private static final String DATABASE_NAME = "dorrarex_db";
    /**
     * Schema version stored in the database file. Raising it makes SQLiteOpenHelper call onUpgrade
     * on existing installs, with this value as newVersion. A stored value above it leads to
     * onDowngrade.
     */
    private static final int DATABASE_VERSION = 4;

    public DatabaseHelper(Context context) {
        // A null CursorFactory makes queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created first because each CREATE TRIGGER names ADDownloadedTable, which must
        // already exist, and the trigger bodies write into ADFileTable.
        createTable(db,"ADDownloadedTable");
        createTable(db,"VideoADEventTable");
        createTable(db,"SplashADEventTable");
        createTable(db,"BuryingPointTable");
        createTable(db,"ADFileTable");
        createTable(db,"SaveExpose");
        createTable(db,"TrackingEventTable");
        createTable(db,"TrackingTable");
        // From here on, ADFileTable follows every insert, delete and update on ADDownloadedTable
        // without separate writes.
        createInsertTrigger(db);
        createDeleteTrigger(db);
        createUpdateTrigger(db);
    }

    /**
     * The switch keys on oldVersion, so each upgrade enters at the step for the stored version and
     * runs every later step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // each step falls through to the later ones
        switch (oldVersion) {
            // Entry for oldVersion 1 or 2. It rebuilds ADDownloadedTable through
            // migrateDownloadedTable, then drops VideoADEventTable and BuryingPointTable and
            // recreates them empty, so their old rows are lost.
            case 1:
            case 2:
                //upgrade db
                migrateDownloadedTable(db);
                db.execSQL("drop table if exists VideoADEventTable");
                db.execSQL("drop table if exists BuryingPointTable");
                // Same columns as the VideoADEventTable definition in createTable, so upgraded and
                // fresh databases end up with one layout.
                db.execSQL("create table  VideoADEventTable" +
                        " (campaignID TEXT," +
                        "creativeID TEXT," +
                        "eventID varchar(20)," +
                        "playID varchar(20)," +
                        "eventTime TEXT," +
                        "eventType Integer," +
                        "actionResult boolean," +
                        "eventVideoLength Integer," +
                        "duration Integer," +
                        "isMute boolean)");
                db.execSQL("create table BuryingPointTable" +
                        "(type Integer," +
                        "timestamp varchar(20)," +
                        "duration varchar(20)," +
                        "info TEXT," +
                        "subType Integer)");
                // Created without IF NOT EXISTS, so this step throws SQLiteException if
                // TrackingEventTable is already present.
                db.execSQL("create table  TrackingEventTable" +
                        " (campaignID TEXT," +
                        "creativeID TEXT," +
                        "playID varchar(20)," +
                        "eventTime TEXT," +
                        "eventType Integer," +
                        "adType Integer," +
                        "trackingURL varchar(500)," +
                        "clickid varchar(20))");
            // Falls into case 4 after this step. The marketName column added here goes to the
            // current ADDownloadedTable, which case 4 then drops and rebuilds with marketName in
            // its definition.
            case 3:
                // ALTER TABLE ADD COLUMN throws if marketName already exists. Existing rows get
                // NULL in the new column.
                addColumn(db,"ADDownloadedTable", "marketName", "varchar(200)");
            case 4:
                // Drops the table together with its rows. SQLite also drops the triggers attached
                // to it, which is why all three are recreated below, after the new table exists.
                // Plain DROP TABLE throws if the table is absent.
                db.execSQL("DELETE FROM ADFileTable;");
                db.execSQL("DROP TABLE ADDownloadedTable;");
                createTable(db,"ADDownloadedTable");
                // TrackingTable is created here for databases that lack it. A plain CREATE TABLE
                // fails if it already exists.
                createTable(db,"TrackingTable");
                createInsertTrigger(db);
                createDeleteTrigger(db);
                createUpdateTrigger(db);
                break;
            default:
                break;
        }
    }

    /**
     * Concatenates the raw arguments into SQL rather than binding them. For example, (db,
     * "ADDownloadedTable", "marketName", "varchar(200)") runs ALTER TABLE ADDownloadedTable ADD
     * COLUMN marketName varchar(200);.
     */
    private void addColumn(SQLiteDatabase db,String table, String column, String type) {
        String column_sql = " ALTER TABLE " + table + " ADD COLUMN " + column + " " + type + ";";
        db.execSQL(column_sql);
    }

    /**
     * Rebuilds ADDownloadedTable in the createDownloadedTable layout. It checks whether the old
     * table has rows, creates NewADDownloadedTable, copies the shared columns when rows exist,
     * drops the old table and renames the new one into place. Columns absent from the copy list,
     * such as expireTime, requestID or clickTrackingUrl, are NULL in copied rows.
     */
    private void migrateDownloadedTable(SQLiteDatabase db) {
        boolean hasData = false;
        Cursor originalCursor = null;
        // Any failure of this check, such as a missing table, is swallowed and leaves hasData
        // false, which takes the no-copy branch. A null db also leaves it false.
        try {
            if (db != null) {
                originalCursor = db.query("ADDownloadedTable", null, null, null, null, null, null);
                if (originalCursor.getCount() != 0) {
                    hasData = true;
                }
            }
        } catch (Exception e) {
            // Purposely do nothing
        } finally {
            // Closing in finally releases the cursor even when getCount throws.
            if (originalCursor != null) {
                originalCursor.close();
            }
        }

        // Both branches end with the same drop and rename. They differ only in the INSERT ...
        // SELECT copy, which is skipped when the old table had no rows.
        if (hasData) {
            //1.create new table
            createDownloadedTable(db,"NewADDownloadedTable");

            // 2.copy data to new table
            db.execSQL("INSERT INTO NewADDownloadedTable (campaignID," +
                    "creativeID," +
                    "mp4DisplayUrl," +
                    "endCardURL," +
                    "videoSize," +
                    "videoWidth," +
                    "videoHeight," +
                    "score," +
                    "displayZipUrl," +
                    "createTime," +
                    "endCardFileSize," +
                    "displayZipMD5," +
                    "mp4URL," +
                    "endCardMD5," +
                    "videoMD5," +
                    "displayZipFileSize," +
                    "playCount," +
                    "ifCanPlay," +
                    "actionType," +
                    "iecOrientionType," +
                    "autorotation" +
                    ") SELECT campaignID," +
                    "creativeID," +
                    "mp4DisplayUrl," +
                    "endCardURL," +
                    "videoSize," +
                    "videoWidth," +
                    "videoHeight," +
                    "score," +
                    "displayZipUrl," +
                    "createTime," +
                    "endCardFileSize," +
                    "displayZipMD5," +
                    "mp4URL," +
                    "endCardMD5," +
                    "videoMD5," +
                    "displayZipFileSize," +
                    "playCount," +
                    "ifCanPlay," +
                    "actionType," +
                    "iecOrientionType," +
                    "autorotation" +
                    " FROM ADDownloadedTable;");

            //3.drop old table
            db.execSQL("DROP TABLE ADDownloadedTable;");

            //4.Modify name
            db.execSQL("ALTER TABLE NewADDownloadedTable RENAME TO ADDownloadedTable;");
        } else {
            //1.create new table
            createDownloadedTable(db, "NewADDownloadedTable");

            //2.drop old table
            db.execSQL("DROP TABLE ADDownloadedTable;");

            //3.Modify name
            db.execSQL("ALTER TABLE NewADDownloadedTable RENAME TO ADDownloadedTable;");
        }
        // Needed because dropping the old ADDownloadedTable removed its triggers, and the renamed
        // table was created without any.
        createInsertTrigger(db);
        createDeleteTrigger(db);
        createUpdateTrigger(db);
    }

    /**
     * Delegates to SQLiteOpenHelper, whose default onDowngrade throws SQLiteException. Opening a
     * database stored with a version above 4 therefore fails.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Runs the CREATE TABLE for the named table with its current columns. An unknown name falls to
     * default and does nothing. No statement uses IF NOT EXISTS, so calling this for a table that
     * already exists throws SQLiteException.
     */
    public void createTable(SQLiteDatabase db,String tableName) {
        switch (tableName){
            // campaignID is UNIQUE, so a second row with the same campaignID is rejected, and no
            // AFTER INSERT trigger fires for it.
            case "ADDownloadedTable":
                db.execSQL("create table  ADDownloadedTable" +
                        " (campaignID TEXT UNIQUE," +
                        "creativeID TEXT," +
                        "expireTime Integer," +
                        "videoWidth Integer," +
                        "videoHeight Integer," +
                        "score Integer," +
                        "createTime Integer," +
                        "clickID varchar(200)," +
                        "impressionID varchar(200)," +
                        "videoURL varchar(200)," +
                        "videoMD5 varchar(200)," +
                        "endCardURL varchar(200)," +
                        "endCardMD5 varchar(200)," +
                        "playCount Integer," +
                        "actionType Integer," +
                        "ifClientTracking Integer," +
                        "iecOrientionType Integer," +
                        "marketName varchar(200)," +
                        "requestID varchar(200)," +
                        "actionURL varchar(2000)," +
                        "tpat varchar(4000))");
                break;
            case "VideoADEventTable":
                db.execSQL("create table  VideoADEventTable" +
                        " (campaignID TEXT," +
                        "creativeID TEXT," +
                        "eventID varchar(20)," +
                        "playID varchar(20)," +
                        "eventTime TEXT," +
                        "eventType Integer," +
                        "actionResult boolean," +
                        "eventVideoLength Integer," +
                        "duration Integer," +
                        "isMute boolean)");
                break;
            case "SplashADEventTable":
                db.execSQL("create table  SplashADEventTable" +
                        " (campaignID TEXT ," +
                        "creativeID TEXT ," +
                        "eventID varchar(20)," +
                        "playID varchar(20)," +
                        "eventTime TEXT," +
                        "eventType Integer," +
                        "actionResult boolean)");
                break;
            case "BuryingPointTable":
                db.execSQL("create table BuryingPointTable" +
                        "(type Integer," +
                        "timestamp varchar(20)," +
                        "duration varchar(20)," +
                        "info TEXT," +
                        "subType Integer)");
                break;
            // Filled by the ADDownloadedTable triggers. Its own UNIQUE campaignID also applies to
            // the trigger's insert.
            case "ADFileTable":
                db.execSQL("create table ADFileTable" +
                        "(campaignID TEXT UNIQUE," +
                        "creativeID TEXT," +
                        "videoMD5 varchar(200)," +
                        "endCardMD5 varchar(200))");
                break;
            case "SaveExpose":
                // Two plain text columns with no key, so the same token may appear in several
                // rows.
                db.execSQL("create table SaveExpose" +
                        "(token varchar(200)," +
                        "exposeitem_json varchar(800))");
                break;
            case "TrackingEventTable":
                db.execSQL("create table  TrackingEventTable" +
                        " (campaignID TEXT," +
                        "creativeID TEXT," +
                        "playID varchar(20)," +
                        "eventTime TEXT," +
                        "eventType Integer," +
                        "adType Integer," +
                        "trackingURL varchar(500)," +
                        "clickid varchar(20))");
                break;
            // Holds the time and tracking URL of each failed tracking request saved by
            // TrackingReporter.
            case "TrackingTable":
                db.execSQL("create table  TrackingTable" +
                        "(time varchar(1000)," +
                        "trackingURL varchar(2000))");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the intermediate ADDownloadedTable layout. Only migrateDownloadedTable calls this
     * private method. tableName is concatenated into the SQL. The columns include every one named
     * by the migration's INSERT ... SELECT.
     */
    private void createDownloadedTable(SQLiteDatabase db,String tableName){
        db.execSQL("create table  "+tableName+
                " (campaignID TEXT UNIQUE," +
                "creativeID TEXT," +
                "mp4DisplayUrl varchar(200)," +
                "endCardURL varchar(200)," +
                "expireTime Integer," +
                "videoSize Integer," +
                "videoWidth Integer," +
                "videoHeight Integer," +
                "score Integer," +
                "displayZipUrl varchar(200)," +
                "createTime Integer," +
                "endCardFileSize Integer," +
                "displayZipMD5 varchar(200)," +
                "mp4URL varchar(200)," +
                "endCardMD5 varchar(200)," +
                "videoMD5 varchar(200)," +
                "displayZipFileSize Integer," +
                "playCount Integer," +
                "ifCanPlay Integer," +
                "actionType Integer," +
                "iecOrientionType Integer," +
                "impressionTrackingUrl varchar(200)," +
                "clickTrackingUrl varchar(200)," +
                "requestID varchar(200)," +
                "ifClientTracking Integer," +
                "actionURL varchar(2000)," +
                "autorotation boolean)");
    }

    /**
     * Removes the ADFileTable row whose campaignID matches the deleted row. old.campaignID is the
     * value the row held before deletion.
     */
    void  createDeleteTrigger(SQLiteDatabase db){
        db.execSQL("create trigger file_delete after delete on ADDownloadedTable for each row " +
                "begin " +
                "delete from ADFileTable where campaignID=old.campaignID;" +
                " end;");
    }

    /**
     * Fires on every update of ADDownloadedTable, even one that leaves both MD5 columns unchanged.
     * It finds the ADFileTable row by the pre-update campaignID and changes only its two MD5
     * columns.
     */
    void  createUpdateTrigger(SQLiteDatabase db){
        db.execSQL("create trigger flie_update after update on ADDownloadedTable " +
                "begin " +
                "update ADFileTable set videoMD5=new.videoMD5," +
                "endCardMD5=new.endCardMD5" +
                " where campaignID=old.campaignID;" +
                " end;");
    }

    /**
     * Copies the four columns of each new ADDownloadedTable row into ADFileTable. If ADFileTable
     * already holds that campaignID, the UNIQUE constraint fails inside the trigger and aborts the
     * insert that fired it.
     */
    void createInsertTrigger(SQLiteDatabase db){
        db.execSQL("create trigger flie_insert after insert on ADDownloadedTable " +
                "begin " +
                "insert into ADFileTable(campaignID,creativeID,videoMD5,endCardMD5) "
                + "values (new.campaignID,new.creativeID,new.videoMD5,new.endCardMD5);" +
                " end;");
    }
}
