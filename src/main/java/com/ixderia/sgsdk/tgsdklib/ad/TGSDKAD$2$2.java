/*
 * Resends a failed AdRewardRequest, then lowers its retryLimit by one, the counter
 * TGSDKAD$2.onError checks before scheduling another try.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.request.AdRewardRequest;
import com.ixderia.sgsdk.tgsdklib.request.ApiRequest;

final class TGSDKAD$2$2 implements Runnable {
  private ApiRequest request;

  TGSDKAD$2$2(TGSDKAD$2 outer, ApiRequest request) {
    this.request = request;
  }

  @Override
  public final void run() {
    this.request.send();
    ((AdRewardRequest) this.request).retryLimit -= 1;
  }
}
