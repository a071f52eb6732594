package com.altavel.adsdk.net;

import org.apache.http.entity.StringEntity;

/**
 * One request of the HttpUtil queue: where it goes, what it posts, and what came back.
 */
public class TaskEntity {

	public interface OnResultListener {
		void onResult(Object obj);

		void onError(Object obj);
	}

	public static class ErrorMsg {
		public String errorMessage;

		ErrorMsg(String errorMessage) {
			this.errorMessage = errorMessage;
		}
	}

	public int taskId;
	public String url;
	public StringEntity entity;
	public ParseInfo parser;
	public OnResultListener listener;
	public Object outObject;
	public ErrorMsg errorMsg;
}
