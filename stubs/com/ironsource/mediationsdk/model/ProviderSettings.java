// Stand-in (outside mediation library): settings of one ad network instance
package com.ironsource.mediationsdk.model;

import org.json.JSONObject;

public class ProviderSettings {
    private final String providerInstanceName;
    private final JSONObject bannerSettings;
    private final boolean multipleInstances;
    private final String subProviderId;

    public ProviderSettings(String providerInstanceName, JSONObject bannerSettings, boolean multipleInstances, String subProviderId) {
        this.providerInstanceName = providerInstanceName;
        this.bannerSettings = bannerSettings;
        this.multipleInstances = multipleInstances;
        this.subProviderId = subProviderId;
    }

    public String getProviderInstanceName() {
        return providerInstanceName;
    }

    public JSONObject getBannerSettings() {
        return bannerSettings;
    }

    public boolean isMultipleInstances() {
        return multipleInstances;
    }

    public String getSubProviderId() {
        return subProviderId;
    }
}
