package com.dorrarex.SDK.orm;

import com.dorrarex.SDK.DataCallback;

import java.util.Map;

/**
 *  Database Interface
 *
 */
public interface IDataItem {
	/**
	 * delete
	 * @param dbOperator DB Operator
	 * @param whereColumn where column
	 * @param whereArgs where args
	 * @param mCallback call back
	 */
	public void delete(DbOperator dbOperator, String whereColumn, String[] whereArgs, DataCallback mCallback);
	
	/**
	 * update
	 * @param dbOperator BD Operator
	 * @param value data
	 * @param whereColumn where column
	 * @param whereArgs where args
	 * @param mCallback call back
	 */
	public void update(DbOperator dbOperator, Map value, String whereColumn, String[] whereArgs, DataCallback mCallback);
	
	/**
	 * insert
	 * @param dbOperator DB Operator
	 * @param mCallback Data Callback
	 */
	public void insert(DbOperator dbOperator, DataCallback mCallback);

    /**
     * multi insert
     * @param dbOperator DB Operator
     * @param items items to insert
     * @param mCallback Data Callback
     */
    public void multiInsert(DbOperator dbOperator, IDataItem[] items,DataCallback mCallback);

	/**
	 * delete beyond max count
	 * @param dbOperator DB Operator
	 * @param idColumn id column name
	 * @param orderId order id
	 * @param orderMode order mode
	 * @param count delete count
	 * @param offset delete offset
	 * @param mCallback Data Callback
	 */
	public void deleteBeyondMaxCount(DbOperator dbOperator, String idColumn, String[] orderId, String[] orderMode, String count, String offset, DataCallback mCallback);
	
	/**
	 * get count
	 * @param dbOperator DB Operator
	 * @param mCallback Data Callback
	 */
	public void getCount(DbOperator dbOperator, DataCallback mCallback);
	
	/**
	 * find
	 * @param dbOperator DB Operator
	 * @param columns columns
	 * @param whereColumn where columns
	 * @param whereArgs where args
	 * @param orderBy order By
	 * @param mCallback Data Callback
	 * @param syncFlag sync type
	 */
	public void find(DbOperator dbOperator, String[] columns, String whereColumn, String[] whereArgs, String orderBy, DataCallback mCallback, boolean syncFlag);
	
}
