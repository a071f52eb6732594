/*
 * Runnable that reports the captured ad name to the manager's adListener.onShowSuccess when it is
 * run.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$19 implements Runnable {
  private TGSDKAD adManager;
  private String adName;

  TGSDKAD$19(TGSDKAD adManager, String adName) {
    this.adManager = adManager;
    this.adName = adName;
  }

  @Override
  public final void run() {
    this.adManager.adListener.onShowSuccess(this.adName);
  }
}
