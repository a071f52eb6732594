/*
 * Receives the result of saving one snapshot of pending events. On success it removes exactly the
 * saved items from the shared list; on error it only logs, so the items stay pending for a later
 * save.
 */
package com.dorrarex.SDK;

import com.dorrarex.SDK.orm.BuryPointDataItem;

import java.util.concurrent.CopyOnWriteArrayList;

final class BuryPointCleanCallback implements DataCallback {
    final CopyOnWriteArrayList<BuryPointDataItem> list;

    BuryPointCleanCallback(CopyOnWriteArrayList<BuryPointDataItem> finalList) {
        this.list = finalList;
    }

    @Override
    public void onError(Error error) {
        Logger.logInfo("LOG_REPORT", "fail" + error.getMessage());
    }

    @Override
    public void onSuccess(Object response) {
        Logger.logInfo("LOG_REPORT", "success" + response);
        synchronized (BuryPointReporter.class) {
            Dorrarex.sharedInstance().getPendingAds().removeAll(list);
        }

    }
}
