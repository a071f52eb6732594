/*
 * A tracking callback that can take the fallback address of a request.
 */
package com.dorrarex.SDK;

interface UrlHandler {
    void handleFallback(String fallbackUrl);
}
