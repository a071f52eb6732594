/*
 * Runnable that reports the captured ad name to the manager's adListener.onADComplete when it is
 * run.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$4 implements Runnable {
  private TGSDKAD adManager;
  private String adName;

  TGSDKAD$4(TGSDKAD adManager, String adName) {
    this.adManager = adManager;
    this.adName = adName;
  }

  @Override
  public final void run() {
    this.adManager.adListener.onADComplete(this.adName);
  }
}
