/*
 * Adapts a NativeAd source to the native adapter lifecycle: init must run first, then
 * onPrepareNative asks for as many ads as the pool has room for. The listener turns each loaded
 * AdDetail into a WebView-backed NativeContent and passes the list to layerPrepared, or maps the
 * failure code to a layer error. The shared nativeAd field is cleared on activity destroy, after
 * which requests are skipped.
 */
package com.zenrimex.android.sdk.ads.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.publish.NativeContent;
import com.zenrimex.android.sdk.ads.publish.NativeReportRunnable;
import com.zenrimex.android.sdk.ads.publish.adapter.YumiCustomerNativeAdapter;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.self.ads.nativead.AdListener;
import com.zenrimex.android.sdk.ads.self.ads.nativead.NativeAd;
import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

import java.util.ArrayList;
import java.util.List;

public class YumiNativeContentAdapter extends YumiCustomerNativeAdapter {
	
	NativeAd nativeAd;

	public YumiNativeContentAdapter(Activity activity,
			YumiProviderBean yumiProviderBean) {
		super(activity, yumiProviderBean);
	}
	

	@Override
	protected void onRequestNonResponse() {
	}
	
	@Override
	public void init() {
		nativeAd = new NativeAd(
				getActivity(), 
				getProvider().getKey1(),
				getProvider().getKey2(),
				new AdListener() {
			
			@Override
			public void onReady() {
				layerClicked(-99.0F, -99.0F);
			}
			
			@Override
			public void onAdLoaded(AdResponse ad) {
				//调用原生的回调
				layerPrepared(buildNativeContents(ad));
			}
			
			@Override
			public void onAdFailed(String errorCode) {
				// Only code "101" counts as no fill; any other code, null included, is reported as
				// an internal error, and the constant-first equals avoids a null dereference.
				if("101".equals(errorCode)){
					layerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);
				}else{
					layerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
				}
				
				ZplayDebug.e("YumiNativeAdapter", "onNativeAdFail error code = " + errorCode, true);
			}
		});	
	}

	@Override
	public void onPrepareNative() {
		if (nativeAd != null) {
			// The request size follows the pool's free space, so a full pool asks for zero ads.
			int request = getCurrentPoolSpace();
			ZplayDebug.v("YumiNativeAdapter", "YuminativeAdapter invoke onPrepareNative! currentPoolSpace=" + request, true);
			nativeAd.requestAd(request);
		}
	}
	
	@Override
	public void callOnActivityDestroy() {
		if(nativeAd != null){
			nativeAd.destroy();
			// Nulling the field makes later onPrepareNative calls do nothing.
			nativeAd = null;
		}
	}

	@Override
	public void onActivityResume() {
	}



	@Override
	public void onActivityPause() {
		
	}

	@Override
	public boolean onActivityBackPressed() {
		return false;
	}


	@Override
	public void webLayerClickedAndRequestBrowser(String targetUrl) {
	}


	/**
	 * An exception stops the loop but keeps the items already built, so callers may get a partial
	 * or empty list.
	 */
	private List<NativeContent> buildNativeContents(AdResponse adResponse){
		List<NativeContent> nativeContents = new ArrayList<NativeContent>();
		try {
			for (int i = 0; i < adResponse.getAdDetails().size(); i++) {
				
				final AdDetail adItem = adResponse.getAdDetails().get(i);
	
				NativeContent nativeContent = new NativeContent();
				// content type 2: the ad is shown as a WebView
				nativeContent.setContentType(2);
				// A non-WebView ad view throws here, which ends the loop through the outer catch.
				final WebView webView = (WebView) adItem.getAdView();
				nativeContent.setView(webView);
				nativeContent.setReportShowRunnable(new NativeReportRunnable() {
					@Override
					public void run(ViewGroup container) {
						layerExposure();
						nativeAd.markShown(adItem);
					}
				});
				nativeContent.setReleaseRunnable(new NativeReportRunnable(){
					@Override
					public void run(ViewGroup container) {
						// Removal and destroy are guarded separately, so a failed removal still
						// lets the WebView be destroyed.
						try {
							container.removeView(webView);
						} catch (Exception e) {
						}
						
						try {
							webView.destroy();
						} catch (Exception e) {
						}
					}
				} );
				nativeContents.add(nativeContent);
			}
		} catch (Exception e) {
			ZplayDebug.e("YumiNativeAdapter","getNativeContentList error : " + e,true);
		}
		
		return nativeContents;
	}

}
