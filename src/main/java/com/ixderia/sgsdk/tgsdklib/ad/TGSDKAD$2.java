/*
 * ResultListener for ShowAdRequest and AdRewardRequest calls. A failure is resent after a delay
 * until the request's own counter reaches zero, and a successful ShowAdRequest may replace the
 * manager's rewardId.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.os.Handler;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.request.AdRewardRequest;
import com.ixderia.sgsdk.tgsdklib.request.ApiRequest;
import com.ixderia.sgsdk.tgsdklib.request.ResultListener;
import com.ixderia.sgsdk.tgsdklib.request.ShowAdRequest;

import java.util.Map;

final class TGSDKAD$2 implements ResultListener {
    private TGSDKAD adManager;

    TGSDKAD$2(TGSDKAD adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onError(ApiRequest paramApiRequest, String paramString) {
        // Retry failed reports after a delay while retries remain
        if ((paramApiRequest instanceof ShowAdRequest)) {
            final ShowAdRequest localShowAdRequest = (ShowAdRequest) paramApiRequest;
            // TGSDKAD$2$1 decrements the counter after each resend, so maxRetries 2 gives two
            // resends: 2 and 1 pass this check and 0 stops. The Handler is bound to the calling
            // thread's Looper and runs the resend 5000 ms later.
            if (localShowAdRequest.maxRetries > 0)
                new Handler().postDelayed(new TGSDKAD$2$1(this, paramApiRequest), 5000L);
        } else if ((paramApiRequest instanceof AdRewardRequest)) {
            final AdRewardRequest localAdRewardRequest = (AdRewardRequest) paramApiRequest;
            if (localAdRewardRequest.retryLimit > 0)
                new Handler().postDelayed(new TGSDKAD$2$2(this, paramApiRequest), 5000L);
        }
    }

    @Override
    public final void onSuccess(ApiRequest paramApiRequest, Map<String, String> paramMap) {
        if (((paramApiRequest instanceof ShowAdRequest)) && (paramMap != null)) {
            String str = paramMap.get("adid");
            // An empty or missing adid keeps the previous rewardId; other request types are
            // ignored.
            if (!TextUtils.isEmpty(str)) this.adManager.rewardId = str;
        }
    }
}
