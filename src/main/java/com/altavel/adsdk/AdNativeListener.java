package com.altavel.adsdk;

/**
 * A native ad's listener; the web views only hold it.
 */
public interface AdNativeListener {
}
