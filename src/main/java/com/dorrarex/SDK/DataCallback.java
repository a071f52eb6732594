/*
 * Receives a data operation's result via onSuccess, or its failure via onError.
 */
package com.dorrarex.SDK;

/**
 * Callback for the results of data operations.
 */

public interface DataCallback {

    void onSuccess(Object object);
    void onError(Error error);

}
