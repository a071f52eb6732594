/*
 * Runnable that passes the captured ad name and error text to rewardListener.onADAwardFailed when
 * it is run.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$8 implements Runnable {
  private TGSDKAD adManager;
  private String adName;
  private String error;

  TGSDKAD$8(TGSDKAD adManager, String adName, String error) {
    this.adManager = adManager;
    this.adName = adName;
    this.error = error;
  }

  @Override
  public final void run() {
    this.adManager.rewardListener.onADAwardFailed(this.adName, this.error);
  }
}
