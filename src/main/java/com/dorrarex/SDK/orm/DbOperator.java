/*
 * Wraps SQLite access behind table-name based operations (count, query, insert, batch insert,
 * delete, update) that report results through a DataCallback instead of return values. Almost
 * every public method hands its work to one static single-thread executor, so operations from all
 * instances run one at a time in submission order and their callbacks fire on that worker thread.
 * Each task gets the database from helper, does its work and closes the database itself. Count,
 * insert, delete and update first call helper.createTable when isTableExist reports the table
 * missing. Map inputs are flattened to ContentValues holding each value's toString() text, and
 * query rows come back as lists of column-name maps built by cursorToList.
 */
package com.dorrarex.SDK.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorrarex.SDK.DatabaseHelper;
import com.dorrarex.SDK.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 数据库操作类
 */
public class DbOperator {

    /**
     * 数据库帮助类
     */
    DatabaseHelper helper;
    /**
     * 线程池
     */
    private static ExecutorService executorService;

    /**
     * 获取ExecutorService
     * @return ExecutorService
     */
    private ExecutorService getExecutorService() {
        // The executor is static, so it is created on first use and then shared by every
        // DbOperator; being single-threaded it runs all submitted tasks strictly one after another
        // in first-in, first-out order.
        if(executorService == null)
            executorService = Executors.newSingleThreadExecutor();

        return executorService;
    }

    /**
     * 构造方法
     * @param appContext 上下文
     */
    public DbOperator(Context appContext) {
        // Only the helper is kept per instance; database handles are obtained from it inside each
        // operation and closed when that operation ends.
        this.helper = new DatabaseHelper(appContext);
    }

    /**
     * 判断表是否存在
     * @param tableName 表名
     * @param db SQLiteDatabase
     * @return 是否存在
     */
    final boolean isTableExist(String tableName, SQLiteDatabase db){
        int count = 0;
        // sqlite_master lists every schema object, and filtering on type 'table' and the bound
        // name makes count(*) return 1 for an existing table and 0 otherwise.
        String sql = "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?";
        // String.valueOf turns a null name into the text "null", so the bound argument itself is
        // never null.
        Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(tableName)});
        if (cursor != null) {
            String[] columnNames = cursor.getColumnNames();

            // The count query yields one row with one column, so the loops read just that single
            // value; with several columns the last one read would win.
            while (cursor.moveToNext()) {
                for (int i = 0; i < columnNames.length; i++) {
                    count = cursor.getInt(cursor.getColumnIndex(columnNames[i]));
                }
            }

            // Both branches close the cursor before returning, but the database stays open because
            // it belongs to the caller.
            if(count > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }

        }

        return false;
    }

    /**
     * 获取数据个数
     * @param tableName 表名
     * @param mCallback 回调函数
     */
    public void getCount(final String tableName, final DataCallback mCallback) {
        // Runs on the shared worker, so the caller receives the row count only through
        // mCallback.onSuccess, as a long.
        getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                SQLiteDatabase db = helper.getWritableDatabase();

                // Checked first because the count query below is built from tableName and SQLite
                // raises an error for a table that does not exist.
                if (!isTableExist(tableName, db)) {
                    helper.createTable(db, tableName); // create database table
                }

                Cursor cursor = null;
                try {
                    // The table name is concatenated rather than bound, since SQLite placeholders
                    // can only stand for values.
                    String sql="select count(*) from "+tableName;
                    cursor = db.rawQuery(sql, null);
                    // count(*) always returns exactly one row, so after moveToFirst column 0 holds
                    // the total.
                    cursor.moveToFirst();
                    long count=cursor.getLong(0);
                    cursor.close();
                    if(mCallback != null) {
                        mCallback.onSuccess(count);
                    }
                    db.close();
                } catch (SQLException e) {
                    if(mCallback != null) {
                        mCallback.onError(new Error("get Count failed"));
                    }
                    if (cursor != null)
                        cursor.close();
                    db.close();
                }
            }
        });
    }

    /**
     * get record count of the table
     * @param tableName table name
     * @param mCallback Date Callback
     */
    public void getDateCount(final String tableName, final DataCallback mCallback)  {
        // Unlike the other operations this one runs synchronously on the calling thread, and
        // mCallback has already been called when it returns.
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = helper.getWritableDatabase();
            int recordCount = 0;

            if (null != db) {
                // Loads every row and column only to read getCount, so an absent table throws here
                // and is reported through onError.
                cursor = db.query(tableName, null, null, null, null, null, null);
                recordCount = cursor.getCount();
            }

            if (null != mCallback) {
                // The count is delivered as an int here, whereas getCount delivers a long.
                mCallback.onSuccess(recordCount);
            }

        } catch (Exception e) {
            if (null != mCallback) {
                mCallback.onError(new Error(e.getMessage()));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            if (null != db) {
                db.close();
            }
        }

    }

    /**
     * 对SQLiteDatabase查询的过程进行封装
     *
     * @param tableName 查询的表名
     * @param columns 查询的字段
     * @param selection where条件
     * @param selectionArgs 替换where条件的值
     * @param orderBy 排序
     * @param mCallback 回调函数
     * @param syncType 是否同步等待查询完成
     */
    public void find(final String tableName, final String[] columns, final String selection, final String[] selectionArgs, final String orderBy, final DataCallback mCallback, boolean syncType) {
        // In sync mode the work still runs on the shared worker, but the caller blocks in
        // future.get() until it has finished, so mCallback has already fired when find returns.
        if(syncType) {
            // The FutureTask wraps a Runnable with a null result, so get() only signals
            // completion; the rows always arrive through mCallback.
            FutureTask<Long> future = new FutureTask<Long>(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase db = null;
                    Cursor cursor = null;
                    try {
                        db = helper.getWritableDatabase();
                        // When the handle from getWritableDatabase is reported closed,
                        // helper.onOpen is called with it before the query runs.
                        if (!db.isOpen()) {
                            helper.onOpen(db);
                        }

                        cursor = db.query(tableName, columns, selection, selectionArgs, null, null, orderBy);
                        // The whole result is copied into memory before the callback, which lets
                        // the cursor be closed in finally.
                        List<Map> list = cursorToList(cursor);

                        if(mCallback != null) {
                            mCallback.onSuccess(list);
                        }
                    } catch(Exception e) {
                        if(mCallback != null) {
                            mCallback.onError(new Error(e.getMessage()));
                        }
                    } finally {
                        if(cursor != null)
                            cursor.close();

                        if (db!=null)
                            db.close();
                    }
                }
            }, null);

            // A sync call must not be made from code already running on this worker, because the
            // single thread would then wait on a task queued behind itself.
            getExecutorService().execute(future);
            try {
                // Interruption or a failure inside the task is only printed; find returns normally
                // either way.
                future.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } else {
            // Same query body as the sync branch, but find returns at once and the result arrives
            // later on the worker thread.
            getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase db = null;
                    Cursor cursor = null;
                    try {
                        db = helper.getWritableDatabase();
                        if (!db.isOpen()) {
                            helper.onOpen(db);
                        }

                        cursor = db.query(tableName, columns, selection, selectionArgs, null, null, orderBy);
                        List<Map> list = cursorToList(cursor);

                        if(mCallback != null) {
                            mCallback.onSuccess(list);
                        }
                    } catch(Exception e) {
                        if(mCallback != null) {
                            mCallback.onError(new Error(e.getMessage()));
                        }
                    } finally {
                        if(cursor != null)
                            cursor.close();

                        if (db!=null)
                            db.close();
                    }
                }
            });
        }
    }

    /**
     * cursor to list
     * @param cursor DB cursor
     * @return list
     */
    List<Map> cursorToList(Cursor cursor) {
        // Each row becomes a HashMap keyed by column name, added in cursor order; an empty cursor
        // gives an empty list.
        List<Map> list = new ArrayList<Map>();

        // Starts with moveToNext, so the cursor must still be positioned before its first row, as
        // a freshly returned query cursor is.
        while (cursor.moveToNext()) {
            String[] columnNames = cursor.getColumnNames();
            Map map = new HashMap();

            for (int i = 0; i < columnNames.length; i++) {
                int type = cursor.getType(cursor.getColumnIndex(columnNames[i]));

                // Each value keeps its SQLite storage type: text as String, integers as Long,
                // reals as Double and blobs as byte[].
                switch (type) {
                    // NULL columns get no entry at all, so a missing key means null; for example
                    // the row (time='t', trackingURL=NULL) maps to {time=t} only.
                    case Cursor.FIELD_TYPE_NULL:
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        String sValue = cursor.getString(cursor.getColumnIndex(columnNames[i]));
                        map.put(columnNames[i], sValue);
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        long iValue = cursor.getLong(cursor.getColumnIndex(columnNames[i]));
                        map.put(columnNames[i], iValue);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        double fValue = cursor.getDouble(cursor.getColumnIndex(columnNames[i]));
                        map.put(columnNames[i], fValue);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        byte[] blobValue = cursor.getBlob(cursor.getColumnIndex(columnNames[i]));
                        map.put(columnNames[i], blobValue);
                        break;
                    default:
                        break;
                }
            }
            list.add(map);
        }

        return list;
    }
    /**
     * 保存
     * @param tableName 表名
     * @param map 数据
     * @param mCallback 回调函数
     */
    public void insert(final String tableName, final HashMap map, final DataCallback mCallback) {
        getExecutorService().execute(new Runnable() {


            @Override
            public void run() {
                // The map is read when the task runs, not when insert is called, so changes made
                // to it in between are what gets written; for example {"count": 5} is stored as
                // the string "5", a null value as SQL NULL, and null keys are skipped.
                final ContentValues value=new ContentValues();
                Iterator<?> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry)iter.next();
                    if(null!=entry.getKey()){
                        String strVal = null;
                        if(null!=entry.getValue()) {
                            strVal = entry.getValue().toString();
                        }
                        value.put((String) entry.getKey(), strVal);
                    }
                }

                SQLiteDatabase db = helper.getWritableDatabase();
                if (!isTableExist(tableName, db)) {
                    helper.createTable(db, tableName); // create table
                }
                db.beginTransaction();

                try {
                    // replace inserts the row, or on a unique or primary key conflict deletes the
                    // old row and inserts the new one, returning the new row id or -1 on failure.
                    long rows = db.replace(tableName, null, value);
                    // Marked successful before the row id is checked, so a -1 result still ends in
                    // a commit.
                    db.setTransactionSuccessful();
                    if (rows != -1) {
                        if(mCallback != null) {
                            mCallback.onSuccess("insert success,row id is " + rows);
                        }
                    } else {
                        if(mCallback != null) {
                            mCallback.onError(new Error("insert failed,return -1"));
                        }
                    }
                } catch (SQLException e) {
                    if(mCallback != null) {
                        mCallback.onError(new Error("Error inserting " + e.getMessage()));
                    }
                } finally {
                    // endTransaction commits or rolls back according to setTransactionSuccessful
                    // and has to run before close.
                    db.endTransaction();
                    db.close();
                }
            }
        });
    }

    /**
     * 批量插入
     * @param tableName 表名
     * @param list 数据列表
     * @param mCallback 回调函数
     */
    public void multiInsert(final String tableName, final ArrayList<HashMap> list, final DataCallback mCallback) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = helper.getWritableDatabase();

                if (!isTableExist(tableName, db)) {
                    helper.createTable(db, tableName); // create table
                }

                try {
                    // All rows share one transaction, so they are committed together, and an
                    // SQLException thrown before setTransactionSuccessful rolls back the whole
                    // batch.
                    db.beginTransaction();
                    // rows serves only as a flag: it keeps its start value unless some replace
                    // returns -1, then stays -1; with three rows where only the second fails, the
                    // other two are still written but rows ends at -1.
                    long rows = -1111;
                    for (HashMap map : list) {
                        final ContentValues value=new ContentValues();
                        Iterator<?> iter = map.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry)iter.next();
                            if(null!=entry.getKey()){
                                String strVal = null;
                                if(null!=entry.getValue()) {
                                    strVal = entry.getValue().toString();
                                }
                                value.put((String) entry.getKey(), strVal);
                            }
                        }
                        long replace = db.replace(tableName, null, value);
                        if(replace==-1){
                            rows =-1;
                        }
                    }
                    db.setTransactionSuccessful();
                    if(mCallback != null) {
                        // The flag alone decides between onError and onSuccess for the whole
                        // batch.
                        if(rows==-1){
                            mCallback.onError(new Error("insert success"));
                        }else{
                            mCallback.onSuccess("insert success");
                        }

                    }
                } catch (SQLException e) {
                    if(mCallback != null) {
                        mCallback.onError(new Error("Error inserting " + e.getMessage()));
                    }
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        });
    }
    /**
     * 删除按排序、limit和offset选出的数据
     * @param tableName 表名
     * @param idColumn ID列
     * @param orderId 排序字段
     * @param orderMode 排序方式
     * @param limit 删除条数
     * @param offset 偏移量
     * @param mCallback 回调函数
     */
    public void deleteBeyondMaxCount(final String tableName, final String idColumn, final String[] orderId, final String[] orderMode, final String limit, final String offset, final DataCallback mCallback) {
        getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                SQLiteDatabase db = null;

                try {
                    // No table check happens here, so an absent table makes execSQL throw and the
                    // error goes to onError.
                    db = helper.getWritableDatabase();

                    StringBuilder builder = new StringBuilder();
                    // Entries are paired by index into an ORDER BY list; for example {"time","id"}
                    // with {"ASC","DESC"} gives "time ASC, id DESC", while two empty arrays give
                    // an empty string.
                    if(null != orderId && null != orderMode && orderId.length == orderMode.length) {
                        if(orderId.length > 0) {
                            int length = orderId.length;
                            for (int i = 0; i < length; i++) {
                                if (i == length - 1) {
                                    builder.append(orderId[i]).append(" ").append(orderMode[i]);
                                } else {
                                    builder.append(orderId[i]).append(" ").append(orderMode[i]).append(", ");
                                }
                            }
                        }
                    } else if(mCallback != null) {
                        mCallback.onError(new Error("orderId and orderMode must be appear in pairs."));
                        return;
                    }

                    // The string is empty when the arrays are empty, or when they are mismatched
                    // or null and mCallback is null, because the early return above happens only
                    // when a callback is given.
                    String orderByString = builder.toString();

                    if(!TextUtils.isEmpty(orderByString)) {
                        // The subquery orders the rows, skips offset of them and takes limit, and
                        // the outer DELETE removes rows whose idColumn value is among those
                        // picked; for example limit "-1" with offset "100" removes every row after
                        // the first 100, since SQLite reads a negative LIMIT as no limit.
                        db.execSQL("DELETE FROM "+tableName+" WHERE  "+idColumn+" IN (SELECT "+idColumn +" FROM "+tableName+" ORDER BY "+orderByString+" limit "+limit+" OFFSET "+offset+") ");
                    } else {
                        // Without ORDER BY the subquery takes rows in whatever order SQLite scans
                        // them, so which rows are removed is not fixed.
                        db.execSQL("DELETE FROM "+tableName+" WHERE  "+idColumn+" IN (SELECT "+idColumn +" FROM "+tableName+" limit "+limit+" OFFSET "+offset+") ");
                    }

                    if(null != mCallback)
                        mCallback.onSuccess("delete success");
                } catch (Exception e) {
                    if(mCallback != null)
                        mCallback.onError(new Error(e.getMessage()));
                }
                finally {
                    if(null != db)
                        db.close();
                }
            }
        });
    }

    /**
     * delete all data
     * @param tableName table name
     * @param mCallback Data Callback
     */
    public void deleteAll(final String tableName, final DataCallback mCallback) {

        // A null whereColumn makes delete pass a null where clause, which removes every row of the
        // table.
        delete(tableName, null, null, mCallback);

    }

    /**
     * 删除
     * @param tableName 表名
     * @param whereColumn where字段
     * @param whereArgs where条件
     * @param mCallback 回调函数
     */
    public void delete(final String tableName, final String whereColumn, final String[] whereArgs, final DataCallback mCallback) {
        getExecutorService().execute(new Runnable() {

            @Override
            public void run() {

                SQLiteDatabase  db = helper.getWritableDatabase();
                if (!isTableExist(tableName, db)) {
                    helper.createTable(db, tableName); // create table
                }
                // One column is matched against several values with an OR chain; for example
                // whereColumn "id" with args {"1","2","3"} builds "id=? OR id=? OR id=?", one
                // placeholder per argument.
                String whereClause = "";
                try {

                    if (!TextUtils.isEmpty(whereColumn)) {
                        // A non-empty whereColumn requires non-null whereArgs, otherwise the
                        // length read throws and onError is called; an empty array leaves the
                        // clause as "", which SQLiteDatabase.delete treats like no clause.
                        if (whereArgs.length > 0) {
                            for (int i = 0; i < whereArgs.length; i++) {
                                if (i == whereArgs.length - 1) {
                                    whereClause += whereColumn + "=?";
                                } else {
                                    whereClause += whereColumn + "=? OR ";
                                }
                            }
                        }
                    } else {
                        // A null clause has no placeholders, so whereArgs must be null or empty
                        // here.
                        whereClause = null;
                    }

                    db.delete(tableName, whereClause, whereArgs);

                    if(mCallback != null) {
                        mCallback.onSuccess("delete success:");
                    }

                } catch (Exception e) {
                    if(mCallback!= null){
                        mCallback.onError(new Error("delete failed:" + e.getMessage()));
                    }
                }
                // Reached after both the success and the error path, since the catch block does
                // not rethrow.
                db.close();
            }
        });
    }


    /**
     * 更新数据
     * @param tableName 表名
     * @param whereColumn where 字段
     * @param whereArgs  where 条件
     * @param values 要更新的数据
     * @param mCallback 回调函数
     */
    public void update(final String tableName, final ContentValues values, final String whereColumn, final String[] whereArgs, final DataCallback mCallback) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = helper.getWritableDatabase();
                if (!isTableExist(tableName, db)) {
                    helper.createTable(db, tableName); // create table
                }

                // create where phrase
                String whereClause = "";
                // Builds the same OR chain as delete, so the update reaches every row whose
                // whereColumn equals any of the given arguments.
                if (!TextUtils.isEmpty(whereColumn)) {
                    if (whereArgs.length > 0) {
                        for (int i = 0; i < whereArgs.length; i++) {
                            if (i == whereArgs.length - 1) {
                                whereClause += whereColumn + "=?";
                            } else {
                                whereClause += whereColumn + "=? OR ";
                            }
                        }
                    }
                } else {
                    whereClause = null;
                }

                // An empty column array makes the query select all columns, and only the resulting
                // column names are used.
                Cursor cursor = db.query(tableName, new String[] {}, null, null,
                        null, null, null);
                String[] columnNames = cursor.getColumnNames();

                // keep only the values whose keys are columns of the table
                ContentValues values1 = new ContentValues();

                // Keys that are not columns of the table are dropped, e.g. {time, trackingURL,
                // extra} on a table with time and trackingURL keeps only the first two, and each
                // kept value is copied as a string.
                for (String columnName : columnNames) {
                    if (values.containsKey(columnName)) {
                        values1.put(columnName, values.getAsString(columnName));
                    }
                }

                try {
                    // update returns the number of changed rows, which is 0 when nothing matches;
                    // that still counts as success.
                    int update = db.update(tableName, values1, whereClause, whereArgs);
                    if (-1 == update) {
                        if(mCallback != null) {
                            mCallback.onError(new Error("update failed:" + update));
                        }

                        db.close();
                        return;
                    }
                    if(mCallback != null) {
                        mCallback.onSuccess("update success:" + update);
                    }

                    db.close();
                } catch (SQLException e) {
                    if(mCallback != null) {
                        mCallback.onError(new Error("update failed"));
                    }

                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // finally also runs after the early return and after the explicit close calls
                    // above, so the cursor is closed on every path that enters the try.
                    if (null != cursor) {
                        cursor.close();
                    }

                    if (null != db) {
                        db.close();
                    }
                }
            }
        });
    }

    /**
     * 更新数据
     * @param tableName 表名
     * @param whereColumn where 字段
     * @param whereArgs  where 条件
     * @param dataMap 要更新的数据
     * @param mCallback 回调函数
     */
    public void update(final String tableName, final Map dataMap, final String whereColumn, final String[] whereArgs, final DataCallback mCallback) {
        // The map is converted on the calling thread before the work is queued, unlike insert,
        // which reads its map later on the worker.
        if(null == dataMap) {
            if(null != mCallback){
                mCallback.onError(new Error("map is null , update nothing"));
            }
            return;
        }

        final ContentValues values=new ContentValues();
        Iterator<?> iter = dataMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            if(null!=entry.getKey()){
                String strVal = null;
                if(null!=entry.getValue()) {
                    strVal = entry.getValue().toString();
                }
                // Each value is stored as its toString() text and a null value as SQL NULL;
                // entries with a null key are skipped.
                values.put((String) entry.getKey(), strVal);
            }
        }

        // The ContentValues overload then filters the keys against the table's columns and runs
        // the update on the worker.
        update(tableName, values, whereColumn, whereArgs, mCallback);
    }
}
