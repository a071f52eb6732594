/*
 * Outcome of list work; ReportUploader passes its events back to onSuccess after HTTP 200 and
 * exception text to onError.
 */
package com.dorrarex.SDK;

import java.util.List;

public interface ListCallback {
    void onError(String message);

    void onSuccess(List items);

}
