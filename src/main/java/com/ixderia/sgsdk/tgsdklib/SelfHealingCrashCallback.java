/*
 * Crash callback registered with the crash library during initialize: it passes the crash stack to
 * the ad manager and returns any resulting filter string as extra report data under SelfHealing.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.text.TextUtils;

import com.tencent.bugly.tgsdk.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

final class SelfHealingCrashCallback extends CrashReport.CrashHandleCallback {
    /**
     * Only crash type 0 with a non-empty stack is handled, and only once the ad manager exists;
     * all else returns null, adding no data. Exceptions are caught so the callback never throws
     * during crash handling.
     */
    @Override
    public final Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        Map<String, String> crashHandleExtraDatas = null;
        try {
            if (!TextUtils.isEmpty(errorStack)) {
                TGSDK tgsdk = TGSDK.getInstance();
                if (tgsdk != null && tgsdk.adManager != null) {
                    switch (crashType) {
                        case 0: {
                            String filterString = tgsdk.adManager.updateSelfHealingFilterByCrashStack(errorStack);
                            if (!TextUtils.isEmpty(filterString)) {
                                crashHandleExtraDatas = new LinkedHashMap<String, String>();
                                crashHandleExtraDatas.put("SelfHealing", filterString);
                            }
                        }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crashHandleExtraDatas;
    }

    /**
     * No extra binary data is attached to reports.
     */
    @Override
    public final byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
        return null;
    }
}
