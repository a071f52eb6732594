// Stand-in (outside mediation library): one ad network instance in the mediation, with its state and timers
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.model.ProviderSettings;
import java.util.TimerTask;

public abstract class AbstractSmash {
    public enum MEDIATION_STATE {
        INIT_PENDING, INITIATED, INIT_FAILED, LOAD_PENDING, NOT_AVAILABLE
    }

    AbstractAdapter mAdapter;
    MEDIATION_STATE mMediationState = MEDIATION_STATE.INIT_PENDING;
    boolean mIsMultipleInstances;
    String mSpId;
    TimerTask mInitTimerTask;
    TimerTask mLoadTimerTask;
    final IronSourceLogger mLoggerManager = new IronSourceLogger();
    private final String mInstanceName;

    AbstractSmash(ProviderSettings provider) {
        mInstanceName = provider.getProviderInstanceName();
    }

    String getInstanceName() {
        return mInstanceName;
    }

    void setMediationState(MEDIATION_STATE state) {
        mMediationState = state;
    }

    void stopInitTimer() {
        if (mInitTimerTask != null) {
            mInitTimerTask.cancel();
        }
    }

    void stopLoadTimer() {
        if (mLoadTimerTask != null) {
            mLoadTimerTask.cancel();
        }
    }

    void preShow() {
    }
}
