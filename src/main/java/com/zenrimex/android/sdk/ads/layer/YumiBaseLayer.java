/*
 * Base of a provider's layer. It holds the activity, the provider config, the control it serves, a
 * round id, whether a round is open, and a retry count. Each report method builds one AdListBean
 * for its action and passes it to AdConfigUtils.reportRound with slot and plan details from the
 * provider's global config. Nothing is sent when that global is null. startRound opens a round,
 * and reportPrepared or reportPreparedFailed close it only when endsRound is true.
 */
package com.zenrimex.android.sdk.ads.layer;

import android.app.Activity;

import com.zenrimex.android.sdk.ads.beans.AdListBean;
import com.zenrimex.android.sdk.ads.beans.YumiGlobalBean;
import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.listener.IYumiActivityLifecycleListener;
import com.zenrimex.android.sdk.ads.listener.NativeADListener;
import com.zenrimex.android.sdk.ads.nativeads.NativeControl;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerType;
import com.zenrimex.android.sdk.ads.utils.AdConfigUtils;

import java.util.Collections;

/**
 * One provider's layer of the waterfall: its round (tracked by the round id), its failure count,
 * and the reports of what it does.
 */
public abstract class YumiBaseLayer implements IYumiActivityLifecycleListener {
	protected final Activity mActivity;
	protected YumiProviderBean mConfig;
	protected NativeADListener mInnerNativeADListener;
	/**
	 * Counts consecutive failures: reportPrepared resets it to 0 and each reportPreparedFailed
	 * adds one, so a success after three failures brings it from 3 back to 0.
	 */
	protected int mRetryCount;
	private NativeControl control;
	/**
	 * Starts empty and stays non-null because setRID turns null into the empty string, so report
	 * always has a round id to pass.
	 */
	private String rid = "";
	/**
	 * While set, each report carries the tag "round"; otherwise the tag is empty.
	 */
	private boolean inRound;

	public YumiBaseLayer(Activity activity, YumiProviderBean providerBean) {
		this.mActivity = activity;
		this.mConfig = providerBean;
	}

	public YumiProviderBean getProvider() {
		return mConfig;
	}

	public void setProvider(YumiProviderBean provider) {
		this.mConfig = provider;
	}

	public void setControl(NativeControl control) {
		this.control = control;
	}

	protected NativeControl getControl() {
		return control;
	}

	protected void setRID(String rid) {
		this.rid = rid == null ? "" : rid;
	}

	protected void startRound() {
		inRound = true;
	}

	protected void finishRound() {
		inRound = false;
	}

	public abstract void onRoundFinished();

	protected void reportRequest(LayerType type) {
		report(type, "request", LayerErrorCode.CODE_SUCCESS, null);
	}

	protected void reportPrepared(LayerType type, boolean endsRound) {
		mRetryCount = 0;
		report(type, "prepared", LayerErrorCode.CODE_SUCCESS, null);
		if (endsRound) {
			finishRound();
		}
	}

	protected void reportPreparedFailed(LayerType type, LayerErrorCode errorCode, boolean endsRound) {
		mRetryCount++;
		report(type, "failed", errorCode, null);
		if (endsRound) {
			finishRound();
		}
	}

	protected void reportExposure(LayerType type) {
		report(type, "exposure", LayerErrorCode.CODE_SUCCESS, null);
	}

	protected void reportClicked(LayerType type, float x, float y) {
		// The floats are joined as text, so a click at 12.5 and 40 is reported as "12.5,40.0".
		report(type, "click", LayerErrorCode.CODE_SUCCESS, x + "," + y);
	}

	private void report(LayerType type, String action, LayerErrorCode code, String coordinates) {
		YumiGlobalBean global = mConfig.getGlobal();
		if (global == null) {
			return;
		}
		AdListBean bean = new AdListBean(type.getType(), action, code.getCode(), mConfig.getProviderName(),
				mConfig.getKey1(), mConfig.getKey2(), inRound ? "round" : "", coordinates, 1);
		// A global without a config yields empty strings for plan time, optimization and trans
		// instead of failing the report.
		String planTime = global.getConfig() == null ? "" : String.valueOf(global.getConfig().getPlanTime());
		String optimization = global.getConfig() == null ? "" : String.valueOf(global.getConfig().getOptimization());
		String trans = global.getConfig() == null ? "" : global.getConfig().getTrans();
		AdConfigUtils.reportRound(mActivity, global.getYumiId(), global.getVersionName(), global.getChannelId(),
				planTime, optimization, type, rid, trans, Collections.singletonList(bean));
	}
}
