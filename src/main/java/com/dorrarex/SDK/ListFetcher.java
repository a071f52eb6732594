/*
 * Contract for fetching or filling a list and reporting through a ListCallback.
 */
package com.dorrarex.SDK;

import java.util.List;

public interface ListFetcher {
    void fetch(List result, ListCallback callback);
}
