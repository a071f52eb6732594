/*
 * The object the web app's script calls, as window.nativeBridge:
 *   nativeBridge.call("Http", "get", JSON.stringify([id, url, headers, 10000, 10000]), "cb1")
 * On the main thread it finds the @ApiMethod static of that name in mobi.oneway.sdk.port.<class>
 * whose last parameter is the Callback, turns the JSON arguments into the parameter types and
 * calls it with a Callback for the id. A call that can't be made answers "ERROR" with the reason.
 */
package mobi.oneway.sdk.bridge;

import android.webkit.JavascriptInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.utils.UiThread;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebBridge {
    public static final String NAME = "nativeBridge";
    /**
     * The script's class name is appended to this prefix, so Http becomes
     * mobi.oneway.sdk.port.Http and lookups stay under this package.
     */
    private static final String PORT_PACKAGE = "mobi.oneway.sdk.port.";

    @JavascriptInterface
    public void call(final String className, final String methodName, final String params, final String callbackId) {
        // JavaScript interface methods run on a WebView background thread, so the reflective call
        // is posted to the main thread and the script's call returns at once.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                invoke(className, methodName, params, callbackId);
            }
        });
    }

    private static void invoke(String className, String methodName, String params, String callbackId) {
        Callback callback = new Callback(callbackId);
        try {
            // Null params mean no arguments; malformed JSON throws and is answered with ERROR.
            JSONArray args = params == null ? new JSONArray() : new JSONArray(params);
            // The count is the JSON arguments plus one for the trailing Callback, so five JSON
            // values match a method with six parameters.
            Method method = find(Class.forName(PORT_PACKAGE + className), methodName, args.length() + 1);
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < args.length(); i++) {
                values[i] = convert(args.opt(i), types[i]);
            }
            // The last slot is always the callback, and find has checked that its type is
            // Callback.
            values[types.length - 1] = callback;
            method.invoke(null, values);
        } catch (InvocationTargetException e) {
            Logger.error("bridge call " + className + "." + methodName + " failed", e.getCause());
            callback.error(String.valueOf(e.getCause()));
        } catch (Throwable e) {
            Logger.error("bridge can't call " + className + "." + methodName, e);
            callback.error(String.valueOf(e));
        }
    }

    /**
     * Only public methods are searched, and overloads are told apart by parameter count alone; the
     * first match in getMethods order is used.
     */
    private static Method find(Class<?> type, String name, int paramCount) throws NoSuchMethodException {
        for (Method m : type.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (m.getName().equals(name) && m.isAnnotationPresent(ApiMethod.class)
                    && types.length == paramCount && types[paramCount - 1] == Callback.class) {
                return m;
            }
        }
        throw new NoSuchMethodException(type.getSimpleName() + "." + name + " with " + (paramCount - 1) + " arguments");
    }

    private static Object convert(Object value, Class<?> type) {
        // JSON null becomes Java null; passed to a primitive parameter, it makes invoke throw, and
        // the page gets ERROR.
        if (value == null || value == JSONObject.NULL) return null;
        if (type == String.class) return value.toString();
        // Numbers are converted to the parameter type, so 10000.0 becomes the int 10000; a value
        // that is not a number throws ClassCastException.
        if (type == Integer.class || type == int.class) return ((Number) value).intValue();
        if (type == Long.class || type == long.class) return ((Number) value).longValue();
        if (type == Float.class || type == float.class) return ((Number) value).floatValue();
        if (type == Double.class || type == double.class) return ((Number) value).doubleValue();
        // A JSON boolean already arrives as a Boolean and is passed unchanged; other types, such
        // as JSONObject or JSONArray, go through cast.
        if (type == boolean.class) return value;
        return type.cast(value);
    }
}
