/*
 * Runs the SDK's HTTP requests on two daemon threads started when the class loads, both taking
 * tasks from the head of one shared deque. New tasks are also put at the head, so the newest
 * waiting task runs first. A task is a GET, or a POST when it carries an entity; only a 200 answer
 * succeeds, its body is read as UTF-8, and the task's parser, if any, turns it into outObject on
 * the worker thread. A listener, when set, hears the outcome on the main thread.
 */
package com.altavel.adsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.altavel.adsdk.utils.SDKLog;
import com.altavel.adsdk.utils.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.http.entity.StringEntity;

/**
 * The SDK's request queue: tasks are put at the head of one deque, two background threads run
 * them (GET, or POST of the entity), the parser turns the body into the task's outObject, and the
 * listener hears onResult or onError on the main thread.
 */
public class HttpUtil {
	private static final LinkedBlockingDeque<TaskEntity> queue = new LinkedBlockingDeque<TaskEntity>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	static {
		// Two workers, so at most two requests are in flight at once.
		for (int i = 0; i < 2; i++) {
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							// takeFirst blocks while the deque is empty; only an interrupt ends a
							// worker.
							execute(queue.takeFirst());
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, "adsdk-http-" + i);
			// Daemon threads do not keep the process alive.
			worker.setDaemon(true);
			worker.start();
		}
	}

	public static void AddTaskToQueueHead(String url, int taskId, ParseInfo parser,
			TaskEntity.OnResultListener listener) {
		AddTaskToQueueHead(url, null, taskId, parser, listener);
	}

	public static void AddTaskToQueueHead(String url, StringEntity entity, int taskId, ParseInfo parser,
			TaskEntity.OnResultListener listener) {
		TaskEntity task = new TaskEntity();
		task.url = url;
		task.entity = entity;
		task.taskId = taskId;
		task.parser = parser;
		task.listener = listener;
		// offerFirst on an unbounded deque always succeeds, so callers never block.
		queue.offerFirst(task);
	}

	private static void execute(final TaskEntity task) {
		boolean ok;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(15 * 1000);
			if (task.entity != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// The Content-Type, charset included, comes from the StringEntity.
				conn.setRequestProperty("Content-Type", task.entity.getContentType().getValue());
				OutputStream out = conn.getOutputStream();
				try {
					task.entity.writeTo(out);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			// A 204 or any other status but 200 is treated as a failure.
			if (code != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				throw new IOException("HTTP " + code + " " + task.url);
			}
			String body = new String(Utils.readStream(conn.getInputStream()), "UTF-8");
			conn.disconnect();
			// Without a parser the raw body string itself becomes outObject.
			task.outObject = task.parser == null ? body : task.parser.parseInBackgroud(body);
			ok = true;
		} catch (Exception e) {
			SDKLog.e("HttpUtil", task.url + " " + e);
			task.errorMsg = new TaskEntity.ErrorMsg(e.toString());
			ok = false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Tasks queued with no listener end here whatever the outcome.
		if (task.listener == null) {
			return;
		}
		// Copied into a final local so the posted runnable can read it.
		final boolean success = ok;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					// The listener receives the task itself, so it reads outObject on success or
					// errorMsg on failure.
					task.listener.onResult(task);
				} else {
					task.listener.onError(task);
				}
			}
		});
	}
}
