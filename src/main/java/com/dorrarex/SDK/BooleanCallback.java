/*
 * Single-method callback that delivers one boolean availability result.
 */
package com.dorrarex.SDK;

public interface BooleanCallback {
    void onResult(boolean available);
}
