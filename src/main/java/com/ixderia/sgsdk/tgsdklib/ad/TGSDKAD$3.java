/*
 * Runnable that passes the captured ad name and error text to adListener.onShowFailed when it is
 * run.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$3 implements Runnable {
  private TGSDKAD adManager;
  private String adName;
  private String error;

  TGSDKAD$3(TGSDKAD adManager, String adName, String error) {
    this.adManager = adManager;
    this.adName = adName;
    this.error = error;
  }

  @Override
  public final void run() {
    this.adManager.adListener.onShowFailed(this.adName, this.error);
  }
}
