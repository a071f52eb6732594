/*
 * Adapter for the cross-promotion network, driven through ITGSDKAD. preload claims the scene in a
 * concurrent set and downloads the scene's image on a background thread into the local cache. It
 * then posts onCPADLoaded to the UI thread, or on failure releases the scene and posts
 * onADFetchFailed. couldShow checks only for the cached file. show builds a full-screen dialog
 * whose image opens the scene's url, counts the show through the lobby, and reports show, click
 * and close to the listener set by setADListener. preload and show both overwrite the config field
 * that toappid reads.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cross-promotion network ("tgcpad"): a scene's image, downloaded at preload into the local
 * cache under the scene's hashimg name, shown full screen; a tap opens the scene's url.
 */
public class CpAdSdk implements ITGSDKAD {
    private TGSDKAD lobby;
    /**
     * Set at preload time before the download finishes, and again by each successful show.
     */
    private TGSDKADConfig config;
    private ITGADListener listener;
    private ITGADMonitorListener monitorListener;
    /** Scenes loaded or loading, so a scene is preloaded once. */
    private final Set<String> scenes = ConcurrentHashMap.newKeySet();

    @Override
    public String platformId() {
        return "0";
    }

    @Override
    public String name() {
        return "tgcpad";
    }

    @Override
    public String version() {
        return TGSDK.SDKVersion();
    }

    /** The promoted app of the scene this network last preloaded or showed. */
    public String toappid() {
        return config == null ? null : config.toappid;
    }

    @Override
    public void init(TGSDKAD lobby) {
        this.lobby = lobby;
    }

    @Override
    public boolean checkParams(TGSDKAD lobby) {
        // Needs no keys or external library, so it always reports ready.
        return true;
    }

    @Override
    public boolean checkADSDK(TGSDKAD lobby) {
        return true;
    }

    private static File imageFile(TGSDKADConfig config) {
        // preload and couldShow share this path, so the download target and the readiness check
        // always agree.
        return new File(TGSDKUtil.localCachePath(), config.hashimg);
    }

    @Override
    public void preload(Activity activity, TGSDKAD lobby, TGSDKADConfig config, final ITGPreloadListener preloadListener) {
        // add returns false for a scene already loading or loaded, so a repeat preload returns
        // with no callback. The set is concurrent because the download thread removes entries.
        if (!scenes.add(config.scene)) {
            return;
        }
        this.config = config;
        // Final copy for the anonymous Runnable, since the parameter is not final.
        final TGSDKADConfig cfg = config;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = imageFile(cfg);
                try {
                    // An image already cached from an earlier run skips the download but still
                    // reports loaded.
                    if (!file.exists()) {
                        // The image is written under a temporary name and renamed only when
                        // complete, so a half-written image never satisfies couldShow.
                        File part = new File(file.getPath() + ".part");
                        HttpURLConnection connection = (HttpURLConnection) new URL(cfg.img).openConnection();
                        try {
                            // Any non-200 status becomes an exception and takes the failure path
                            // below.
                            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " " + cfg.img);
                            }
                            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                                byte[] buffer = new byte[8192];
                                // Stops when read returns -1 at end of stream.
                                for (int n; (n = in.read(buffer)) > 0; ) {
                                    out.write(buffer, 0, n);
                                }
                            }
                        } finally {
                            // Runs on success and failure alike, releasing the connection before
                            // the rename or the error report.
                            connection.disconnect();
                        }
                        // If the rename does not happen, the image stays uncached and couldShow
                        // stays false.
                        part.renameTo(file);
                    }
                    // Listener callbacks are posted to the UI thread, not run on the download
                    // thread.
                    TGSDK.getInstance().runAtUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (preloadListener != null) {
                                preloadListener.onCPADLoaded(cfg.scene);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Releasing the scene lets a later preload try the download again.
                    scenes.remove(cfg.scene);
                    TGSDK.getInstance().runAtUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (monitorListener != null) {
                                monitorListener.onADFetchFailed(name(), e.getLocalizedMessage());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        // False for a scene with no image, and while a download is still only in the temporary
        // file.
        return config.hashimg != null && config.hashimg.length() > 0 && imageFile(config).exists();
    }

    @Override
    public void show(final Activity activity, final TGSDKAD lobby, final TGSDKADConfig config) {
        // Returns before touching config, so a failed show leaves toappid unchanged.
        if (!couldShow(config)) {
            if (listener != null) {
                listener.onShowFailed(name(), "CP AD image of [" + config.scene + "] not ready");
            }
            return;
        }
        this.config = config;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("Close");
        ImageView image = new ImageView(activity);
        // decodeFile returns null for a file it cannot decode, which leaves the image view empty.
        image.setImageBitmap(BitmapFactory.decodeFile(imageFile(config).getAbsolutePath()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClick(name());
                }
                try {
                    // A failure to start the viewer, such as no app handling the url, is only
                    // logged. The dialog closes either way, so onADClose follows onADClick.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.url)));
                } catch (Exception e) {
                    TGSDKUtil.warning("Can not open " + config.url + " : " + e.getLocalizedMessage());
                }
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the dismiss listener below, so closing also reports onADClose.
                dialog.dismiss();
            }
        });
        layout.addView(close);
        // The close button sits on top and the image fills the rest of the screen.
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onADClose(name());
                }
            }
        });
        dialog.show();
        // Counted once the dialog is up, before onShowSuccess is reported.
        lobby.countTGCPAD(config.toappid);
        if (listener != null) {
            listener.onShowSuccess(name());
        }
    }

    /**
     * This adapter leaves reload, cache cleanup and lifecycle hooks empty, so cached images are
     * never deleted here.
     */
    @Override
    public void reloadAd(Activity activity, TGSDKAD lobby) {
    }

    @Override
    public void cleanCache() {
    }

    @Override
    public void back(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setADListener(ITGADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        monitorListener = listener;
    }

    /**
     * Ignored, because this network grants no rewards.
     */
    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
    }
}
