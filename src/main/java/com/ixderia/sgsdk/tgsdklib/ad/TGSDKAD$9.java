/*
 * DismissCallback that, when dismissed, calls TGSDKAD.access$7100 with the manager and a null
 * second argument.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.testsuite.DismissCallback;

final class TGSDKAD$9 implements DismissCallback {
  private TGSDKAD adManager;

  TGSDKAD$9(TGSDKAD adManager) {
    this.adManager = adManager;
  }

  @Override
  public final void onDismissed() {
    TGSDKAD.access$7100(this.adManager, null);
  }
}
