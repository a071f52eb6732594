/*
 * Runnable that reports the captured ad name to the manager's rewardListener.onADAwardSuccess when
 * it is run.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$7 implements Runnable {
  private TGSDKAD adManager;
  private String adName;

  TGSDKAD$7(TGSDKAD adManager, String adName) {
    this.adManager = adManager;
    this.adName = adName;
  }

  @Override
  public final void run() {
    this.adManager.rewardListener.onADAwardSuccess(this.adName);
  }
}
