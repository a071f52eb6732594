// Stand-in (outside games library): status codes of the games service
package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

public final class GamesStatusCodes {
    private GamesStatusCodes() {
    }

    public static Status zzdh(int statusCode) {
        return new Status(statusCode);
    }
}
