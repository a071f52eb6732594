/*
 * Singleton front for database work on ORM item classes. Every method except insert builds the
 * given class through its public no-argument constructor and looks up a method declared on that
 * class with an exact parameter list. It then invokes that method with the shared DbOperator, the
 * caller's arguments and the DataCallback. Results reach the caller only through the callback.
 * Reflection failures are printed and swallowed, and this class never calls the callback itself.
 * buildOrderClause is a separate static helper that assembles an ORDER BY string from column names
 * and directions.
 */
package com.dorrarex.SDK;

import android.content.Context;

import com.dorrarex.SDK.orm.DbOperator;
import com.dorrarex.SDK.orm.IDataItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Runs data operations on the ORM item classes through reflection.
 */
public class DataManager {
  /**
   * Created once from the Context of the first getInstance call, then handed to every item method.
   */
  private DbOperator dbOperator;
  /**
   * Single shared instance, null until the first getInstance call.
   */
  private static DataManager instance = null;

  /**
   * Calls the item's own insert directly, without reflection, so no no-argument constructor is
   * required here.
   */
  public void insert(IDataItem dataItem, DataCallback dataCallback) {
    dataItem.insert(dbOperator,dataCallback);
  }

  /**
   * Delegates to delete with a null where clause and null arguments. The class's delete method
   * decides what that removes.
   */
  public void deleteAll(Class<?> c, DataCallback dataCallback){
    delete(c,null,null,dataCallback);
  }

  /**
   * Runs the class's find with a null projection, selection, argument list and sort order.
   * getDeclaredMethod sees only methods declared on c itself, so c must declare find with this
   * exact signature, or NoSuchMethodException is printed and nothing runs.
   */
  public void findAll(Class<?> c, DataCallback dataCallback, boolean needClear) {
    try {
      Constructor constructor = c.getConstructor();
      Object obj = constructor.newInstance();
      Method method = c.getDeclaredMethod("find",DbOperator.class,String[].class,String.class,String[].class,String.class,DataCallback.class,boolean.class);
      method.invoke(obj,dbOperator,null,null,null,null,dataCallback,needClear);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      // Wraps any exception thrown inside the item's find. It is only printed.
      e.printStackTrace();
    }
  }

  public void findByColumn(Class<?> c, String columnName, String columnValue, DataCallback dataCallback, boolean needClear){
    try {
      Constructor constructor = c.getConstructor();
      Object obj = constructor.newInstance();
      Method method = c.getDeclaredMethod("find",DbOperator.class,String[].class,String.class,String[].class,String.class,DataCallback.class,boolean.class);
      // Builds the selection as columnName + "=?" with columnValue as the single bound argument,
      // e.g. ("campaignID", "42") gives campaignID=? bound to 42. A null columnValue passes a null
      // argument array.
      method.invoke(obj,dbOperator,null,columnName+"=?",columnValue == null ? null : new String[]{columnValue},null,dataCallback,needClear);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes the where clause and arguments unchanged to the class's declared delete(DbOperator,
   * String, String[], DataCallback).
   */
  public void delete(Class<?> c,String whereClause, String[] whereArgs,DataCallback dataCallback) {
    try {
      Constructor constructor = c.getConstructor();
      Object obj = constructor.newInstance();
      Method method = c.getDeclaredMethod("delete",DbOperator.class,String.class,String[].class,DataCallback.class);
      method.invoke(obj,dbOperator,whereClause,whereArgs,dataCallback);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  /**
   * Forwards the ordering and limit arguments unchanged, still as strings and arrays. The class's
   * deleteBeyondMaxCount decides how orderBy, dirStr and maxSize combine.
   */
  public void deleteBeyondMaxCount(Class<?> c, String whereClause, String[] whereArgs, String[] orderBy,String dirStr,String maxSize,DataCallback dataCallback ){
    try {
      Constructor constructor = c.getConstructor();
      Object obj = constructor.newInstance();
      Method method = c.getDeclaredMethod("deleteBeyondMaxCount",DbOperator.class,String.class,String[].class,String[].class,String.class,String.class,DataCallback.class);
      method.invoke(obj,dbOperator,whereClause, whereArgs,orderBy,dirStr,maxSize,dataCallback );
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  public void multiInsert(Class<?> c, List<? extends IDataItem> dataItems, DataCallback dataCallback){
    try {
      Constructor constructor = c.getConstructor();
      Object obj = constructor.newInstance();
      Class[] parameterTypes = new Class[3];
      parameterTypes[0] = DbOperator.class;
      parameterTypes[1] = IDataItem[].class;
      parameterTypes[2] = DataCallback.class;
      int i = 0;
      // The list is copied into an array because the lookup and the call need the exact
      // IDataItem[] parameter type. A null list throws NullPointerException here, which the final
      // Exception handler catches.
      IDataItem[] insertItems = new IDataItem[dataItems.size()];
      for(IDataItem item:dataItems){
        insertItems[i] = item;
        i++;
      }
      Method method = c.getDeclaredMethod("multiInsert",parameterTypes);
      method.invoke(obj,dbOperator,insertItems,dataCallback);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * values is a raw Map passed through untouched, along with the where clause and arguments, to
   * the class's update.
   */
  public void update(Class<?> c, Map values, String whereClause, String[] whereArgs, DataCallback dataCallback) {
    try {
      Constructor constructor = c.getConstructor();
      Object obj = constructor.newInstance();
      Class[] parameterTypes = new Class[5];
      parameterTypes[0] = DbOperator.class;
      parameterTypes[1] = Map.class;
      parameterTypes[2] = String.class;
      parameterTypes[3] = String[].class;
      parameterTypes[4] = DataCallback.class;
      Method method = c.getDeclaredMethod("update",parameterTypes);
      method.invoke(obj,dbOperator,values,whereClause,whereArgs,dataCallback);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  /**
   * General query in which projection, selection, arguments, sort order and needClear all pass
   * straight to the class's find.
   */
  public void find(Class<?> c, String[] project, String selection, String[] selectionArgs, String sortOrder,DataCallback dataCallback, boolean needClear){
    try {
      Constructor constructor = c.getConstructor();
      Object obj = constructor.newInstance();
      Class[] parameterTypes = new Class[7];
      parameterTypes[0] = DbOperator.class;
      parameterTypes[1] = String[].class;
      parameterTypes[2] = String.class;
      parameterTypes[3] = String[].class;
      parameterTypes[4] =  String.class;
      parameterTypes[5] = DataCallback.class;
      parameterTypes[6] = boolean.class;
      Method method = c.getDeclaredMethod("find",parameterTypes);
      method.invoke(obj,dbOperator,project,selection,selectionArgs,sortOrder,dataCallback,needClear);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  /**
   * The count is not returned here. It reaches the caller only through dataCallback from the
   * class's getCount.
   */
  public void getCount(Class<?> c, DataCallback dataCallback) {
    try {
      Constructor constructor = c.getConstructor();
      Object obj = constructor.newInstance();
      Method method = c.getDeclaredMethod("getCount",DbOperator.class,DataCallback.class);
      method.invoke(obj,dbOperator,dataCallback);

    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  /**
   * Joins column names with sort directions into an ORDER BY body. With directions, each column
   * but the last takes sortArray[i] while i <= sortArray.length - 2, and the last column always
   * takes the last direction. For example, bind {"a","b","c"} with sort {"desc","asc"} gives "a
   * desc, b, c asc". Without directions, the columns are joined and one " asc" is appended, so
   * {"a","b"} gives "a, b asc". A null or empty bindArray returns an empty string when directions
   * exist, and null when they don't.
   */
  public static String buildOrderClause(String[] bindArray, String[] sortArray) {
    String orderByPart = "";
    StringBuilder orderBuilder = new StringBuilder("");
    if(sortArray != null && sortArray.length > 0){

      if(bindArray != null && bindArray.length > 0){
        int arraySize = bindArray.length;
        int sortSize = sortArray.length;
        // Every bindArray element must be non-null, because toString is called on each one.
        for(int i = 0; i < arraySize; i++){
          if(i == arraySize-1){
            orderBuilder.append(bindArray[i].toString());
            orderBuilder.append(" ");
            orderBuilder.append(sortArray[sortSize-1]);
          }else{
            orderBuilder.append(bindArray[i].toString());
            if(i <= sortSize-2){
              orderBuilder.append(" ");
              orderBuilder.append(sortArray[i]);
            }
            orderBuilder.append(", ");
          }
        }
        orderByPart = orderBuilder.toString();
      }
    }else{
      if(bindArray != null && bindArray.length > 0){
        int arraySize = bindArray.length;
        for(int i = 0; i < arraySize; i++){
          if(i == arraySize-1){
            orderBuilder.append(bindArray[i].toString());
          }else{
            orderBuilder.append(bindArray[i].toString());
            orderBuilder.append(", ");
          }
        }
        orderBuilder.append(" ");
        orderBuilder.append("asc");
        orderByPart = orderBuilder.toString();
      }else{
        orderByPart = null;
      }
    }

    return orderByPart;
  }


  /**
   * Builds the instance on the first call. The Context passed on later calls is not used.
   */
  public static DataManager getInstance(Context context) {
    if (instance == null) {
      instance = new DataManager(context);
    }
    return instance;
  }

  /**
   * Private, so getInstance is the only way to obtain an instance. The DbOperator is built here
   * from the given Context.
   */
  private DataManager(Context context) {
    dbOperator = new DbOperator(context);
  }
}
