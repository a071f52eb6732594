/*
 * Runnable that passes the captured ad name and error text to preloadListener.onPreloadFailed when
 * run.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$12 implements Runnable {
  private TGSDKAD adManager;
  private String adName;
  private String error;

  TGSDKAD$12(TGSDKAD adManager, String adName, String error) {
    this.adManager = adManager;
    this.adName = adName;
    this.error = error;
  }

  @Override
  public final void run() {
    this.adManager.preloadListener.onPreloadFailed(this.adName, this.error);
  }
}
