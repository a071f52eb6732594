/*
 * Background thread that gathers device, network, screen and app details from AgentProvider,
 * stores each in the shared ad data held by AdDataHolder, then sets share support on the
 * Dorrarex instance. The instance is held weakly and re-read with get() on every line, so the
 * thread does not keep it alive; if it is collected mid-run, the next get() returns null and the
 * run ends with a NullPointerException. ReportUploader reads model, OS version, app id, app
 * version and bundle id from this same ad data for its request headers.
 */
package com.dorrarex.SDK;

import java.lang.ref.WeakReference;

public class DeviceInfoThread extends Thread {
    private WeakReference<Dorrarex> contextRef;

    public DeviceInfoThread(Dorrarex context) {
        super();
        contextRef = new WeakReference<Dorrarex>(context);
    }

    @Override
    public void run() {
        // The thread is built without a Runnable, so Thread.run does nothing here; all the work is
        // in the lines below.
        super.run();
        AdDataHolder.getInstance().getAdData().setImei(AgentProvider.getImei(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setAndroidId(AgentProvider.getAndroidId(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setMacAddress(AgentProvider.getMacAddress(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setCarrier(AgentProvider.getCarrier(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setOsVersion(AgentProvider.getOsVersion());
        AdDataHolder.getInstance().getAdData().setManufacturer(AgentProvider.getManufacturer());
        AdDataHolder.getInstance().getAdData().setNetworkType(AgentProvider.getNetworkType(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setImsi(AgentProvider.getImsi(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setLanguage(AgentProvider.getLanguage());
        AdDataHolder.getInstance().getAdData().setScreenWidth(AgentProvider.getScreenWidth(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setScreenHeight(AgentProvider.getScreenHeight(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setModel(AgentProvider.getModel(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setScreenDensity(AgentProvider.getScreenDensity(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setTablet(AgentProvider.isTablet(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setOrientation(AgentProvider.getOrientation(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setUserAgent(AgentProvider.getUserAgent());
        AdDataHolder.getInstance().getAdData().setRooted(AgentProvider.isRooted(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setTimeZone(AgentProvider.getTimeZone(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setAppId(AgentProvider.getAppId());
        AdDataHolder.getInstance().getAdData().setBundleId(AgentProvider.getBundleId(contextRef.get().getAppContext()));
        AdDataHolder.getInstance().getAdData().setAppVersion(AgentProvider.getAppVersion(contextRef.get().getAppContext()));
        // The share manager is created on first need and kept on the instance, so later runs reuse
        // it; its check result becomes the instance's IEC share flag.
        if (contextRef.get().wxShareManager == null) {
            contextRef.get().wxShareManager = new WxShareManager();
        }
        contextRef.get().setSupportIECShare(contextRef.get().wxShareManager.isShareSupported(contextRef.get().getAppContext()));
    }
}
