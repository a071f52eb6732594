/*
 * Uploads the stored bury points to the log endpoint and, once the server takes them, deletes
 * them from BuryingPointTable.
 */
package com.dorrarex.SDK;

import com.dorrarex.SDK.orm.BuryPointDataItem;

import java.util.List;

class BuryPointQueryCallback implements DataCallback {
    private final Dorrarex dorrarex;

    BuryPointQueryCallback(Dorrarex dorrarex) {
        this.dorrarex = dorrarex;
    }

    @Override
    public void onSuccess(Object object) {
        // The query result is taken as a raw list of rows; a null or empty list, or an empty log
        // endpoint, returns quietly, so nothing is uploaded and nothing is deleted.
        List rows = (List) object;
        if (rows == null || rows.isEmpty() || EndpointConfig.logEndpoint.length() == 0) return;
        new ReportUploader(dorrarex.getAppContext()).fetch(rows, new ListCallback() {
            @Override
            public void onError(String message) {
                // Deletion happens only on success, so after this error the rows stay stored for a
                // later upload.
                Logger.logError("LOG_REPORT", "bury points not sent " + message);
            }

            @Override
            public void onSuccess(List items) {
                // A null where clause targets every row of the bury point table.
                DataManager.getInstance(dorrarex.getAppContext()).deleteAll(BuryPointDataItem.class, null);
            }
        });
    }

    @Override
    public void onError(Error error) {
        Logger.logError("LOG_REPORT", "bury point query failed " + error);
    }
}
