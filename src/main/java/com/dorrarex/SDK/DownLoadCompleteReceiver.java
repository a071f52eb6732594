/*
 * Handles DownloadManager's download-complete broadcast. It fetches the download record for the
 * broadcast's id through the controller's ApkDownloader. When the record shows success it installs the
 * downloaded file; otherwise it shows a failure toast. The ApkDownloader is created on demand, and any
 * exception is printed and dropped rather than thrown out of onReceive.
 */
package com.dorrarex.SDK;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorrarex.SDK.support.logging.ApkDownloader;

import java.util.Map;

public class DownLoadCompleteReceiver extends BroadcastReceiver {
    /**
     * Controller passed in by the constructor; supplies the logger, the app context and the
     * registered flag.
     */
    Dorrarex dorrarex;
    DownLoadCompleteReceiver(Dorrarex handler)
    {
        dorrarex = handler;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // action代表的是广播类型
            String action = intent.getAction();
            // 判断广播是否是 广播 “下载完成”的广播
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Any completion broadcast marks the receiver as registered on the controller.
                dorrarex.setReceiverRegistered(true);
                // A missing id becomes -1 and is passed to the lookup unchanged.
                long downloadApkId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);


                if(dorrarex.getApkDownloader()==null){
                    dorrarex.setApkDownloader(new ApkDownloader());
                }
                Map<String,Object> downLoadInfo = dorrarex.getApkDownloader().getDownloadInfo(context, downloadApkId);

                if(downLoadInfo != null) {
                    String fileName = (String)downLoadInfo.get("fileName");
                    // The status entry must hold an Integer; any other type throws and ends in the
                    // catch below.
                    int status = (int)downLoadInfo.get("status");
                    // Only a named file whose status is STATUS_SUCCESSFUL is installed; for
                    // example, STATUS_FAILED or a null name shows the toast instead.
                    if (fileName != null && status == DownloadManager.STATUS_SUCCESSFUL) {
                        if(dorrarex.getApkDownloader()==null){
                            dorrarex.setApkDownloader(new ApkDownloader());
                        }
                        dorrarex.getApkDownloader().installFile(context,fileName,downloadApkId);
                    } else {
                        // Uses the controller's app context, not the broadcast's context.
                        Toast.makeText(dorrarex.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(dorrarex.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


}
