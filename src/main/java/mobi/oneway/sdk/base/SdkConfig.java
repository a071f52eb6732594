/*
 * The SDK's configuration as the config server sends it: a release value, a code and a name,
 * and the address of the web app that the SDK's web view shows.
 */
package mobi.oneway.sdk.base;

import org.json.JSONObject;

public class SdkConfig {
    private final String value;
    private final int code;
    private final String name;
    private final String url;

    public SdkConfig(JSONObject json) {
        value = json.optString("value", null);
        code = json.optInt("code");
        name = json.optString("name", null);
        url = json.optString("url", null);
    }

    public String getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
