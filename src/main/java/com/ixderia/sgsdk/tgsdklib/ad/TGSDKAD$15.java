/*
 * Runnable that refreshes statusView when one exists, then reports the captured ad name through
 * preloadListener.onVideoADLoaded.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

final class TGSDKAD$15 implements Runnable {
  private TGSDKAD adManager;
  private String adName;

  TGSDKAD$15(TGSDKAD adManager, String adName) {
    this.adManager = adManager;
    this.adName = adName;
  }

  @Override
  public final void run() {
    if (this.adManager.statusView != null) this.adManager.statusView.refresh();
    this.adManager.preloadListener.onVideoADLoaded(this.adName);
  }
}
