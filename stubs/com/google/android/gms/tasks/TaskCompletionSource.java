// Stand-in (outside games library): completes a Task
package com.google.android.gms.tasks;

/**
 * setResult takes no lock and calls no listeners, unlike the library's Task.
 */
public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        if (task.complete) {
            throw new IllegalStateException("Task is already complete");
        }
        task.result = result;
        task.complete = true;
    }
}
