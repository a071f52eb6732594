/*
 * Runnable that only refreshes the manager's statusView, and does nothing while statusView is
 * null.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$16 implements Runnable {
  private TGSDKAD adManager;

  TGSDKAD$16(TGSDKAD adManager) {
    this.adManager = adManager;
  }

  @Override
  public final void run() {
    if (this.adManager.statusView != null) this.adManager.statusView.refresh();
  }
}
