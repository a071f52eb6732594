// Stand-in (outside mediation library): builds the errors the mediation reports
package com.ironsource.mediationsdk.utils;

import com.ironsource.mediationsdk.logger.IronSourceError;

public final class ErrorBuilder {
    private ErrorBuilder() {
    }

    public static IronSourceError buildLoadFailedError(String reason) {
        return new IronSourceError("Load failed - " + reason);
    }

    public static IronSourceError buildInitFailedError(String reason, String adUnit) {
        return new IronSourceError(adUnit + " init failed - " + reason);
    }
}
