package com.zenrimex.android.sdk.ads.beans;

/** What every layer of a round shares: the config and the host's ids. */
public class YumiGlobalBean {
	private final YumiResultBean config;
	private final String yumiId;
	private final String channelId;
	private final String versionName;

	public YumiGlobalBean(YumiResultBean config, String yumiId, String channelId, String versionName) {
		this.config = config;
		this.yumiId = yumiId;
		this.channelId = channelId;
		this.versionName = versionName;
	}

	public YumiResultBean getConfig() { return config; }
	public String getYumiId() { return yumiId; }
	public String getChannelId() { return channelId; }
	public String getVersionName() { return versionName; }
	/** Failed requests a layer may make before it gives up; 0 means no limit. */
	public int getRetryLimit() { return config == null ? 0 : config.getRetryLimit(); }
}
