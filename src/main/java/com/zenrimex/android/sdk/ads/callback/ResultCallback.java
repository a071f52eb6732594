/*
 * Callback contract for asynchronous tasks, reporting either completion or an error message.
 */
package com.zenrimex.android.sdk.ads.callback;

/**
 * 
 * <p>Description: 异步任务回调接口</p>
 */
public interface ResultCallback{
	
	public void onFinish();
	
	/**
	 * 
	 * <p>Description: 任务执行出错回调</p>
	 * @param error 错误信息
	 */
	public void onError(String error);
}
