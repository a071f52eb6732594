package com.zalrelor.youlansdk.listeners;

/**
 * Result of an asynchronous action: status 1 means success, any other value a failure, with the
 * exception when there is one.
 */
public interface ActionCallback<T> {
    void action(T result, int status, Exception e);
}
