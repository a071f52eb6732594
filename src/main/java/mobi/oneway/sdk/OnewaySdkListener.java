/*
 * Callback object that the host hands to OnewaySdk.init. The SDK only stores it in AppContext,
 * so it declares no members.
 */
package mobi.oneway.sdk;

public interface OnewaySdkListener {
}
