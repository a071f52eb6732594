package com.zenrimex.android.sdk.ads.beans;

import org.json.JSONObject;

/** One provider of the waterfall: its name, its keys and the adapter class that serves it. */
public class YumiProviderBean {
	private final String providerName;
	private final String key1;
	private final String key2;
	private final String adapter;
	private YumiGlobalBean global;

	public YumiProviderBean(JSONObject json) {
		providerName = json.optString("providerName");
		key1 = json.optString("key1");
		key2 = json.optString("key2");
		adapter = json.optString("adapter");
	}

	public String getProviderName() { return providerName; }
	public String getKey1() { return key1; }
	public String getKey2() { return key2; }
	/** Simple name of the adapter class in the adapters package. */
	public String getAdapter() { return adapter; }
	public YumiGlobalBean getGlobal() { return global; }
	public void setGlobal(YumiGlobalBean global) { this.global = global; }
}
