/*
 * Runs download tasks one after another on a worker thread; a task waiting its turn is reported
 * pending to its listener.
 */
package com.dorrarex.SDK.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void enqueue(final DownloadTask task) {
        task.listener.onPending(task.item);
        executor.execute(task);
    }
}
