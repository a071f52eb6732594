// Stand-in (outside games library): result of an asynchronous call, set once through TaskCompletionSource
package com.google.android.gms.tasks;

public class Task<T> {
    T result;
    boolean complete;

    public boolean isComplete() {
        return complete;
    }

    public T getResult() {
        return result;
    }
}
