/*
 * Base for native (stream) ad layers: prepareNativeLayer starts a round, checks the retry limit
 * and the network, then either reports a request and hands off to the subclass's onPrepareNative
 * or fails at once. Outcomes go through layerPrepared or layerPreparedFailed, which forward to the
 * inner NativeADListener when one is set and report the event as TYPE_STREAM. Clicks and exposures
 * are reported with the same type. The listener is shared inherited state, so it must be set
 * before preparing for callbacks to reach it.
 */
package com.zenrimex.android.sdk.ads.layer;

import android.app.Activity;

import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.listener.NativeADListener;
import com.zenrimex.android.sdk.ads.publish.NativeContent;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerType;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;

import java.util.List;

/**
 * 原生广告实现的基类，具体原生广告在这基础上继承实现。
 */
public abstract class YumiBaseNativeLayer extends YumiBaseLayer {

	private int loadState;
	private int loadCount;

	public YumiBaseNativeLayer(Activity activity, YumiProviderBean providerBean) {
		super(activity, providerBean);
	}

	public NativeADListener getInnerNativeADListener() {
		return mInnerNativeADListener;
	}
	
	

	/*
	 * ********************************************************************************
	 * * 公共方法
	 * ********************************************************************************
	 */
	public void layerClicked(float touchX, float touchY) {
		super.reportClicked(LayerType.TYPE_STREAM, touchX, touchY);
	}

	public final void layerExposure() {
		super.reportExposure(LayerType.TYPE_STREAM);
	}

	public final void layerPrepared(List<NativeContent> list) {
		// With no listener set, the preparation is still reported but nobody is notified.
		if (null != mInnerNativeADListener) {
			mInnerNativeADListener.onLayerPrepared(list, getProvider().getProviderName());
		}
		
		super.reportPrepared(LayerType.TYPE_STREAM, true);
	}

	public final void layerPreparedFailed(LayerErrorCode errorCode) {
		// Unlike layerPrepared, the failure is reported before the listener hears of it.
		super.reportPreparedFailed(LayerType.TYPE_STREAM, errorCode, true);
		if (null != mInnerNativeADListener) {
			mInnerNativeADListener.onLayerPreparedFailed(errorCode, getProvider().getProviderName());
		}
	}

	/*
	 * ********************************************************************************
	 * * 抽象方法
	 * ********************************************************************************
	 */

	/**
	 * 由Layer中指定ID决定的NativeAd的Request/Cache行为，但具体Request/Cache的行为由具体的Layer实现
	 */
	protected abstract void onPrepareNative();
	
	/**
	 * 由Layer处理需要WebView追踪的部分
	 * @param tk
	 */
	public abstract void webLayerClickedAndRequestBrowser(String tk);
	
	
	/*
	 * ********************************************************************************
	 * * 核心方法
	 * ********************************************************************************
	 */

	@Override
	public final void onRoundFinished() {
		finishRound();		
		
		
	}
	
	/**
	 * Core Method.
	 * @param rid
	 */
	public final void prepareNativeLayer(String rid) {
		setRID(rid);

		// Initialize value
		startRound();
		loadState = 0;
		loadCount = 0;
		
		// A limit of 0 turns the check off; with a limit of 3, a mRetryCount of 2 proceeds while 3
		// fails with ERROR_OVER_RETRY_LIMIT.
		final int RETRY_LIMIT = mConfig.getGlobal().getRetryLimit();
		if (0 == RETRY_LIMIT || mRetryCount < RETRY_LIMIT) {
			
			// Has Net or not.
			if(AdRequestSender.isNetworkAvailable(mActivity)) {
				reportRequest(LayerType.TYPE_STREAM);
				// Reached only with a network and after the request is reported; the subclass then
				// reports its result through layerPrepared or layerPreparedFailed.
				onPrepareNative();
			}
			else {
				// No request is reported on this path, only the failure.
				layerPreparedFailed(LayerErrorCode.ERROR_INVALID_NETWORK);
			}
		
		}
		else {
			layerPreparedFailed(LayerErrorCode.ERROR_OVER_RETRY_LIMIT);
		}

	}

	public void setInnerNativeADListener(NativeADListener nativeADListener) {
		mInnerNativeADListener = nativeADListener;
	}
}
