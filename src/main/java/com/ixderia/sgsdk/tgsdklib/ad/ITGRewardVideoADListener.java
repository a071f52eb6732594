package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Whether a rewarded video earned its reward.
 */
public interface ITGRewardVideoADListener {
    void onADAwardSuccess(String adName);

    void onADAwardFailed(String adName, String error);
}
