/*
 * Resends a failed ShowAdRequest, then lowers its maxRetries by one, the counter TGSDKAD$2.onError
 * checks before scheduling another try.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.request.ApiRequest;
import com.ixderia.sgsdk.tgsdklib.request.ShowAdRequest;

final class TGSDKAD$2$1 implements Runnable {
  private ApiRequest request;

  TGSDKAD$2$1(TGSDKAD$2 outer, ApiRequest request) {
    this.request = request;
  }

  @Override
  public final void run() {
    this.request.send();
    ((ShowAdRequest) this.request).maxRetries -= 1;
  }
}
