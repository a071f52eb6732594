/*
 * Runnable that reports the captured ad name to the manager's adListener.onADClose when it is run.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$6 implements Runnable {
  private TGSDKAD adManager;
  private String adName;

  TGSDKAD$6(TGSDKAD adManager, String adName) {
    this.adManager = adManager;
    this.adName = adName;
  }

  @Override
  public final void run() {
    this.adManager.adListener.onADClose(this.adName);
  }
}
