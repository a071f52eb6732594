/*
 * Holds one shared AdDataHolder, created once when this class is first initialized.
 */
package com.dorrarex.SDK;

class InstanceHolder {

    static final AdDataHolder instance = new AdDataHolder();
}
