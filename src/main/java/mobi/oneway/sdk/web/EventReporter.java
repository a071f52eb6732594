/*
 * Holds the SDK's web view and pushes what the native side has to tell the web app into it, as
 * script calls on the main thread:
 *   window.sdkPage.onEvent("MODULE", "EVENT", [params])   for events (sendEvent/report)
 *   window.sdkPage.onCallback("id", "OK"|"ERROR", [params]) for answers to bridge calls
 * Parameters become JSON: enums by name, throwables as text, arrays and collections as arrays.
 * userAgent is the web view's user agent, which native requests send too.
 */
package mobi.oneway.sdk.web;

import android.os.Build;
import android.webkit.WebView;

import java.util.Collection;

import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.utils.UiThread;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventReporter {
    public static String userAgent;
    private static final EventReporter instance = new EventReporter();
    private WebView webView;

    public static EventReporter getInstance() {
        return instance;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public static boolean sendEvent(Enum<?> module, Enum<?> event, Object... params) {
        return instance.report(module, event, params);
    }

    public boolean report(Enum<?> module, Enum<?> event, Object... params) {
        return invoke("onEvent", module.name(), event.name(), toJson(params));
    }

    public boolean callback(String callbackId, String status, Object... params) {
        return invoke("onCallback", callbackId, status, toJson(params));
    }

    private boolean invoke(String function, Object... args) {
        final WebView view = webView;
        if (view == null) {
            Logger.warn("no web view for " + function + " " + args[0]);
            return false;
        }
        JSONArray json = new JSONArray();
        for (Object arg : args) {
            json.put(arg);
        }
        String list = json.toString();
        final String script = "window.sdkPage." + function + "(" + list.substring(1, list.length() - 1) + ");";
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    view.evaluateJavascript(script, null);
                } else {
                    view.loadUrl("javascript:" + script);
                }
            }
        });
        return true;
    }

    private static Object toJson(Object value) {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object o : (Object[]) value) {
                array.put(toJson(o));
            }
            return array;
        }
        if (value instanceof Collection) {
            return toJson(((Collection<?>) value).toArray());
        }
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof JSONArray || value instanceof JSONObject || value instanceof Number
                || value instanceof Boolean || value instanceof String) {
            return value;
        }
        return String.valueOf(value);
    }
}
