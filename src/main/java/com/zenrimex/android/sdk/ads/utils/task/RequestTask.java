/*
 * Runs one HTTP request on a background thread and hands the response text and message back on the
 * UI thread through a TaskCallback. The caller builds the task, may call setParams for extra
 * pairs, then calls executeTask with a map describing the URL and parameters. onPreExecute may
 * show a progress dialog, doInBackground delegates to performRequest, which picks an HttpHelper
 * call and packs its result into a map, and onPostExecute passes that map to deliverResult, which
 * closes the dialog and calls the callback.
 */
package com.zenrimex.android.sdk.ads.utils.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.zenrimex.android.sdk.ads.utils.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接口请求异步任务类。
 */
public final class RequestTask extends AsyncTask<Map<String, Object>, Integer, Map<String, Object>> {

    // 创建一个用于并发执行异步任务的线程池
    private static final ExecutorService executor = Executors.newFixedThreadPool(20);

    /** 请求是否直接访问服务器 */
    private boolean directMode = TaskConfig.isDirectMode();

    /** 进度对话框是否显示 */
    private boolean showProgress = TaskConfig.isShowProgress();

    /** 请求进度条 */
    private ProgressDialog progressDialog = null;

    /** 请求进度条是否可以取消 */
    private boolean cancelable = TaskConfig.isCancelable();

    /** 在请求进度条取消时是否同时能够取消异步线程的执行，此属性只在 {@link #cancelable} 为 true 时生效 */
    private boolean cancelOnBackPress = TaskConfig.isCancelOnBackPress();

    /** 请求时创建的上下文对像 */
    private Context context;

    /** 请求结果回调 */
    private TaskCallback callback;

    /** 设置参数的编码，默认值为 UTF-8 */
    private String encoding = "UTF-8";

    /** 请求附加的参数键值对集合 */
    private Map<String, String> params;

    /**
     * 构造方法
     * @param context 请求时创建的上下文对像
     * @param callback 请求结果回调
     * @param directMode 是否直接请求服务器
     * @param showProgress 请求是否显示对话框，避免在程序完成请求后还在不停的显示提示框
     */
    public RequestTask(Context context, TaskCallback callback, boolean directMode, boolean showProgress) {
        // directMode and showProgress override the TaskConfig defaults, while cancelable and
        // cancelOnBackPress keep the TaskConfig values read when the object was created.
        this.context = context;
        this.callback = callback;
        this.directMode = directMode;
        this.showProgress = showProgress;
    }

    /**
     * 覆盖此方法以在后台线程中执行计算
     * @param params 请求参数数据对象
     * @return 接口请求结果返回
     */
    @Override
    protected Map<String, Object> doInBackground(Map<String, Object>... params) {
        return performRequest(params);
    }

    /**
     * 请求参数。
     * @param params : 必须包含如下键值
     * <dl>
     * <dt>url</dt>
     * <dd>请求的 URL 地址</dd>
     * <dt>type</dt>
     * <dd>请求参数的类型，0代表单个参数值，1代表多个参数名与参数值数组</dd>
     * <dt>value</dt>
     * <dd>type == 0时请求的参数值</dd>
     * <dt>keys</dt>
     * <dd>type == 1时请求的多个参数名键值</dd>
     * <dt>values</dt>
     * <dd>type == 1时请求的多个参数值</dd>
     * </dl>
     * @return Map 包含 status、data（存在时）与 msg 的请求结果
     */
    protected Map<String, Object> performRequest(Map<String, Object>... params) {
        // Only the first map is read. All keys are fetched whatever the type, and the single value
        // travels under "value" into the variable key.
        final Map<String, Object> map = params[0];
        String url = (String) map.get("url");
        String[] keys = (String[]) map.get("keys");
        String[] values = (String[]) map.get("values");
        String key = (String) map.get("value");
        int type = (Integer) map.get("type");

        HttpHelper.HttpResult httpResult = null;
        // In direct mode, type 0 sends one value and type 1 sends the keys and values arrays.
        // Indirect mode always sends keys and values and ignores type and value. this.params comes
        // from setParams, so it must be set before executeTask for the extra pairs to go out.
        if (directMode) {
            if (type == 0) {
                httpResult = HttpHelper.directRequestWithValue(context, url, key, encoding, this.params);
            }

            if (type == 1) {
                httpResult = HttpHelper.directRequestWithPairs(context, url, keys, values, encoding, this.params);
            }
        }
        else {
            httpResult = HttpHelper.indirectRequest(context, url, keys, values, encoding, this.params);
        }

        int status = httpResult.getStatus();
        String data = httpResult.getData();
        String message = httpResult.getMessage();

        // status and msg are always stored, but data only when non-null. Either way,
        // result.get("data") in deliverResult yields null when the response had none.
        final Map<String, Object> result = new HashMap<String, Object>();
        result.put("status", status);
        if (data != null) {
            result.put("data", data);
        }
        result.put("msg", message);

        return result;
    }

    /**
     * 请求的异步取消
     */
    public void cancelRequest() {
        // cancel(true) may interrupt the running request. A cancelled AsyncTask skips
        // onPostExecute, so the callback is not called.
        if(this.getStatus() != Status.FINISHED) {
            this.cancel(true);
        }
    }

    /**
     * 任务取消后在 UI 线程上执行，关闭进度框。
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * 在调用 {@link #doInBackground} 方法后在 UI 线程上执行。
     * @param map doInBackground 方法调用后的返回值
     */
    @Override
    protected void onPostExecute(Map<String, Object> map) {
        deliverResult(map);
    }

    /**
     * 在任务实际执行之前调用。
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built only for an Activity context. With any other Context, showProgress
        // has no effect and progressDialog stays null.
        if (showProgress && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage("数据加载中...");

            // 如果不能够取消对话框，也就不能取消线程的执行，在这种情况下取消线程的执行不能生效
            if (cancelOnBackPress) {
                // A back press cancels the dialog and, through this listener, the task too, so no
                // result reaches the callback. Without cancelOnBackPress, the dialog closes but
                // the request still runs and delivers.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
            }
            progressDialog.show();
        }
    }

    /**
     * 数据返回后的操作，关闭进度框，并处理回调函数。
     * @param result 异步任务执行结果返回的参数，结构为：Map(status, data, msg)
     */
    protected void deliverResult(Map<String, Object> result) {
        super.onPostExecute(result);
        // The null check covers the case where no dialog was created. Clearing the field stops a
        // later call from dismissing it again.
        if (showProgress && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        String data = (String) result.get("data");
        String msg = (String) result.get("msg");

        // The callback gets only data and msg. The status code stays in the map and is not passed
        // on.
        if (callback != null) {
            callback.onResult(data, msg);
        }
    }

    /**
     * 在 API 11 及以上通过内部线程池并发执行异步任务，更低版本则调用 {@link #execute(Object[])}。
     * @param params 异步任务执行的入参
     * @return 执行的异步任务
     */
    public AsyncTask<Map<String, Object>, Integer, Map<String, Object>> executeTask(Map<String, Object>... params) {
        AsyncTask<Map<String, Object>, Integer, Map<String, Object>> result;

        // From HONEYCOMB on, the shared pool runs up to 20 of these tasks at once, and further
        // tasks wait in its queue. Like any AsyncTask, one instance can be executed only once.
        if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
            result = executeOnExecutor(executor, params);
        }
        else {
            result = execute(params);
        }
        return result;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
