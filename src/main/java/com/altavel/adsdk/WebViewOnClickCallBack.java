/*
 * Callback that receives the list of tracking URLs to send when an ad page reports a click.
 */
package com.altavel.adsdk;

import java.util.ArrayList;

public interface WebViewOnClickCallBack {
	public void onWebViewClick(ArrayList<String> srcLists);
}
