/*
 * Receives the user's answer from a download confirmation opened by NativeWebViewClient and acts
 * on that client's activity and ad: a yes starts the ad's download, and a no opens the ad in the
 * SDK's own browser instead.
 */
package com.zenrimex.android.sdk.ads.self.ads.nativead;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.ui.ActionCallback;
import com.zenrimex.android.sdk.ads.utils.ui.ActionLauncher;
import com.zenrimex.android.sdk.ads.utils.download.DownloadLauncher;

 class DownloadDecisionListener implements ActionCallback {

    final NativeWebViewClient owner;

     DownloadDecisionListener(NativeWebViewClient webViewClient) {
        this.owner = webViewClient;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (confirmed) {
            ZplayDebug.v("NativeWebViewClient", "点击下载", true);
            DownloadLauncher.startDownload(this.owner.activity, this.owner.adEntity, false);
        }
        else {
            ActionLauncher.openBrowser(this.owner.activity, this.owner.adEntity, null);
        }
    }
}
