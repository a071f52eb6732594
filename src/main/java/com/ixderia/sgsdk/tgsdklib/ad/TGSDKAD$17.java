/*
 * Runnable that passes the captured ad name and error text to monitorListener.onADFetchFailed when
 * it is run.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$17 implements Runnable {
  private TGSDKAD adManager;
  private String adName;
  private String error;

  TGSDKAD$17(TGSDKAD adManager, String adName, String error) {
    this.adManager = adManager;
    this.adName = adName;
    this.error = error;
  }

  @Override
  public final void run() {
    this.adManager.monitorListener.onADFetchFailed(this.adName, this.error);
  }
}
