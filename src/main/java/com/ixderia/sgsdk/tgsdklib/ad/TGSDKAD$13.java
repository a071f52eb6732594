/*
 * Runnable that refreshes statusView when one exists, then reports the captured ad name through
 * preloadListener.onCPADLoaded.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$13 implements Runnable {
  private TGSDKAD adManager;
  private String adName;

  TGSDKAD$13(TGSDKAD adManager, String adName) {
    this.adManager = adManager;
    this.adName = adName;
  }

  @Override
  public final void run() {
    if (this.adManager.statusView != null) this.adManager.statusView.refresh();
    this.adManager.preloadListener.onCPADLoaded(this.adName);
  }
}
