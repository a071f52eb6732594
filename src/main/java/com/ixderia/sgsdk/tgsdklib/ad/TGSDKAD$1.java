/*
 * Runnable that passes the captured result string to the manager's
 * preloadListener.onPreloadSuccess when run; the listener must be set by then.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$1 implements Runnable {
  private TGSDKAD adManager;
  private String result;

  TGSDKAD$1(TGSDKAD adManager, String result) {
    this.adManager = adManager;
    this.result = result;
  }

  @Override
  public final void run() {
    this.adManager.preloadListener.onPreloadSuccess(this.result);
  }
}
