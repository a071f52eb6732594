/*
 * Called by SuiteDialog after its dialog is dismissed.
 */
package com.ixderia.sgsdk.tgsdklib.testsuite;

public interface DismissCallback {
    void onDismissed();
}
