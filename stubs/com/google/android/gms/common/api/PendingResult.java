// Stand-in (outside games library): a result still to come from the service
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
}
