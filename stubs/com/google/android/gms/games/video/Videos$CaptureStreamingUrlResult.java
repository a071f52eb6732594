// Stand-in (outside games library): streaming url capture result
package com.google.android.gms.games.video;

import com.google.android.gms.common.api.Result;

public interface Videos$CaptureStreamingUrlResult extends Result {
    String getUrl();
}
