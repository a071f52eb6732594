/*
 * Runnable that reports the captured ad name to the manager's monitorListener.onADSkip when it is
 * run.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$18 implements Runnable {
  private TGSDKAD adManager;
  private String adName;

  TGSDKAD$18(TGSDKAD adManager, String adName) {
    this.adManager = adManager;
    this.adName = adName;
  }

  @Override
  public final void run() {
    this.adManager.monitorListener.onADSkip(this.adName);
  }
}
