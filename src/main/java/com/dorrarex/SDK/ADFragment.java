package com.dorrarex.SDK;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The host activity must implement ActionProvider or attaching throws, and onResult from
 * BooleanCallback arms startActionDelayed.
 */
public class ADFragment extends Fragment implements BooleanCallback {
    private static final String TAG = "ContentValues";
    // Argument keys for the fragment's bundle
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_IEC_ORIENTION_TYPE = "iecOrientionType";
    private static final String ARG_ACTION_TYPE = "actionType";
    private static final String ARG_ACTION_URL = "actionURL";
    private static final String ARG_IS_SUPPORT_IEC_SHARE = "isSupportIECShare";
    // Close button size and margins in dp
    private static float closeButtonWidth = 52f / 1.5f;
    /**
     * Each value is divided by 1.5 here and converted to pixels in onCreateView, so the width
     * becomes 52 / 1.5 ≈ 34.7 dp and both margins become 7.5 / 1.5 = 5 dp.
     */
    private static float closeButtonHeight = 51.5f / 1.5f;
    private static float closeButtonMarginTop = 7.5f / 1.5f;
    private static float closeButtonMarginLeft = 7.5f / 1.5f;
    /**
     * Created in onCreateView; loadUrl does nothing while it is null.
     */
    WebView webView;
    /**
     * Starts GONE and is shown by the first loadUrl; clicking it reports onError.
     */
    ImageView closeButton;
    /**
     * These start from the arguments but are overwritten from interactionListener each time an
     * action runs.
     */
    int actionType;
    String actionURL;
    /**
     * Passed to the page after every finished load as the argument of setEnableWXShare.
     */
    boolean supportsShare;
    /**
     * Every callback is null-checked, so events that arrive before setListener are dropped.
     */
    PlayerCallback listener;
    /**
     * Set on attach and cleared in onDetach.
     */
    ActionProvider interactionListener;
    private String localUrl;
    /**
     * Bound to the looper of the thread that ran onCreateView; it is null before that and after
     * onDestroy.
     */
    private Handler handler;
    /**
     * Written only by onResult; while it is false, startActionDelayed posts nothing.
     */
    private boolean ready = false;
    // When set, the action callbacks that depend on it are skipped
    boolean actionHandled = false;

    /**
     * Creates a new ADFragment with the given arguments.
     *
     * @param url path of the local page to load.
     * @return A new instance of ADFragment.
     */
    public static Fragment newInstance(String url, int iecOrientionType, int action, String actionURL, boolean isSupportShare) {
        // The values travel in the arguments Bundle, which the framework keeps when it recreates
        // the fragment, and onCreate reads them back.
        ADFragment fragment = new ADFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        args.putInt(ARG_IEC_ORIENTION_TYPE, iecOrientionType);
        args.putInt(ARG_ACTION_TYPE, action);
        args.putString(ARG_ACTION_URL, actionURL);
        args.putBoolean(ARG_IS_SUPPORT_IEC_SHARE, isSupportShare);
        fragment.setArguments(args);
        return fragment;
    }

    private void initHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                String url = (String) msg.obj;
                String query = null;
                // Splits at the first '?': share?x=1 gives command share and query x=1, and with
                // no '?' the query stays null.
                int queryIndex = url.indexOf('?');
                if (queryIndex > -1) {
                    query = url.substring(queryIndex + 1);
                    url = url.substring(0, queryIndex);
                }
                if (url.equalsIgnoreCase("download")) {
                    // Reads the host's current values on every run, replacing the ones from the
                    // arguments.
                    actionType = interactionListener.getActionType();
                    actionURL = interactionListener.getActionURL();
                    // Types 0 and 2 fire onClose or onFinish and then onReplay unless
                    // actionHandled is set. Type 1 fires onReady and then onReplay even when
                    // actionHandled is set.
                    switch (actionType) {
                        case 0:
                            if (!actionHandled && listener != null) {
                                listener.onClose();
                                listener.onReplay();
                            }
                            break;
                        case 1:
                            if (listener != null) {
                                listener.onReady();
                                listener.onReplay();
                            }
                            break;
                        case 2:
                            if (!actionHandled && listener != null) {
                                listener.onFinish();
                                listener.onReplay();
                            }
                            break;
                        // Any other type also fires onClose and onReplay, and it is the only
                        // branch that navigates; a null or empty actionURL leaves the page as it
                        // is.
                        default:
                            if (!actionHandled) {
                                if (listener != null) {
                                    listener.onClose();
                                    listener.onReplay();
                                }
                                if (!TextUtils.isEmpty(actionURL)) {
                                    loadUrl(actionURL);
                                }
                            }
                            break;
                    }
                } else if (url.equalsIgnoreCase("close")) {
                    if (listener != null) {
                        listener.onError();
                    }
                } else if (url.equalsIgnoreCase("share")) {
                    if (listener != null) {
                        listener.onFinishWithUrl(query);
                    }
                } else if (url.equalsIgnoreCase("dorrarexFunc")) {
                    if (listener != null) {
                        listener.onReadyWithUrl(query);
                    }
                } else {
                    // Unrecognised commands are only logged; the checks above ignore case, so
                    // Download also counts as download.
                    Logger.logWarn(TAG, ErrorCode2.IEC_ERROR_CODE_UNKNOWFUNCTION.toString());
                }
            }
        };
    }

    /**
     * Returns null before onCreateView and after onDestroy, which is why the URL hooks check it
     * before sending.
     */
    final Handler getHandler() {
        return handler;
    }

    /**
     * Runs the same action switch as the download command 200 ms later on the handler's looper,
     * and only after onResult(true). Each call posts its own run, so two calls act twice.
     */
    public void startActionDelayed() {
        if (ready) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionType = interactionListener.getActionType();
                    actionURL = interactionListener.getActionURL();
                    switch (actionType) {
                        case 0:
                            if (!actionHandled && listener != null) {
                                listener.onClose();
                                listener.onReplay();
                            }
                            break;
                        case 1:
                            if (listener != null) {
                                listener.onReady();
                                listener.onReplay();
                            }
                            break;
                        case 2:
                            if (!actionHandled && listener != null) {
                                listener.onFinish();
                                listener.onReplay();
                            }
                            break;
                        default:
                            if (!actionHandled) {
                                if (listener != null) {
                                    listener.onClose();
                                    listener.onReplay();
                                }
                                if (!TextUtils.isEmpty(actionURL)) {
                                    loadUrl(actionURL);
                                }
                            }
                            break;
                    }
                }
            }, 200);
        }
    }

    /**
     * Throws unless the context implements ActionProvider; the attach path for platform versions
     * below 23 uses it.
     */
    protected void bindContext(Context context) {
        Logger.logDebug(TAG, "onAttach() called with: context = [" + context + "]");
        if (!(context instanceof ActionProvider)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        interactionListener = (ActionProvider) context;
    }

    public void setListener(PlayerCallback listener1) {
        this.listener = listener1;
    }

    /**
     * Can be called from any thread because the work is posted to the handler; before onCreateView
     * it returns without doing anything.
     */
    public void loadUrl(final String url) {
        if (webView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The first action load reveals the close button, which onCreateView leaves
                    // GONE.
                    if (closeButton.getVisibility() == View.GONE) {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                    webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // A load failure is printed and swallowed, so callers never see it.
                    try {
                        webView.loadUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onResult(boolean state) {
        this.ready = state;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logDebug(TAG, "ADFragment onActivityCreated() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    /**
     * Platform versions below 23 call only this overload, so binding happens here. On 23 and up,
     * the Context overload below does the binding and reaches this one only through super, where
     * the version check stops a second bind.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23)
            bindContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        Logger.logDebug(TAG, "onAttach() called with: context = [" + context + "]");
        super.onAttach(context);
        if (!(context instanceof ActionProvider)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        interactionListener = (ActionProvider) context;
    }

    /**
     * The containsKey guards keep field defaults when a key is absent: actionType stays 0,
     * actionURL stays null and supportsShare stays false. newInstance always sets all three keys.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.localUrl = getArguments().getString(ARG_PARAM1);
            if (getArguments().containsKey(ARG_ACTION_TYPE)) {
                this.actionType = getArguments().getInt(ARG_ACTION_TYPE, -1);
            }
            if (getArguments().containsKey(ARG_ACTION_URL)) {
                this.actionURL = getArguments().getString(ARG_ACTION_URL, null);
            }
            if (getArguments().containsKey(ARG_IS_SUPPORT_IEC_SHARE)) {
                supportsShare = getArguments().getBoolean(ARG_IS_SUPPORT_IEC_SHARE, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.logDebug(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = " + savedInstanceState + "]");
        webView = new AdWebView(getActivity());
        // Created before the first page load below, so page links always find a handler.
        initHandler(Looper.myLooper());

        RelativeLayout content = new RelativeLayout(getActivity());
        content.addView(webView);

        // addView has already given the WebView RelativeLayout params, so the cast holds, and
        // editing them in place before the first layout makes the WebView fill the container.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView
                .getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        Logger.logWarn("ContentValues", "isConsoleMessage failed: ");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, String url) {
                // Turns automatic image loading back on if it is off when a page finishes.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                // With supportsShare true this runs javascript:setEnableWXShare(true), after every
                // finished page including the action URL.
                view.loadUrl("javascript:setEnableWXShare(" + supportsShare + ")");
                Logger.logDebug(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Legacy overload: a failure reaches the listener only when the failing URL equals
            // actionURL, and failures of any other URL are only logged.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.logWarn(TAG, "onReceivedError: " + description);
                if (actionURL != null && failingUrl != null && actionURL.equals(failingUrl)) {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

            // API 23 overload with the same rule, comparing the request's URL text with actionURL.
            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.logWarn(TAG, "onReceivedError: " + error.toString());
                if (actionURL != null && request != null && request.getUrl().toString() != null && actionURL.equals(request.getUrl().toString())) {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                Logger.logWarn(TAG, "onReceivedSslError: " + error);
                // The default WebViewClient behavior cancels the load, so pages with certificate
                // errors do not open.
                super.onReceivedSslError(view, handler, error);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith("centrixlinkad://")) {
                    url = url.replace("centrixlinkad://", "");
                    Message msg = new Message();
                    if (url.length() > 0) {
                        msg.obj = url;
                        Handler handler = getHandler();
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        return true;
                    }
                }
                // Other URLs load in this same WebView.
                return false;
            }

            // String overload for platforms older than the request-based one; it applies the same
            // scheme rule.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                Logger.logDebug(TAG, "shouldOverrideUrlLoading() called with: view = [" + view + "], url = [" + url + "]");
                if (url.startsWith("centrixlinkad://")) {
                    url = url.replace("centrixlinkad://", "");
                    Message msg = new Message();
                    if (url.length() > 0) {
                        msg.obj = url;
                        Handler handler = getHandler();
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        return true;
                    }
                } else {
                    Logger.logWarn("ContentValues", "OverrideUrl" + url);
                }
                return result;
            }
        });
        WebChromeClient chromeclient = new WebChromeClient();

        webView.setWebChromeClient(chromeclient);
        webView.loadUrl("file://" + localUrl);

        closeButton = new ImageView(getActivity());
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Stays hidden until loadUrl shows it, so the local page appears without a close control.
        closeButton.setVisibility(View.GONE);
        closeButton.setBackgroundColor(0);
        closeButton.setPadding(0, 0, 0, 0);
        Bitmap closeButtonBg = Utils.loadBitmap(getActivity(), "cl_close_webview_60px.png");
        closeButton.setImageBitmap(closeButtonBg);
        content.addView(closeButton);
        RelativeLayout.LayoutParams layoutParamsButton = (RelativeLayout.LayoutParams) closeButton
                .getLayoutParams();
        layoutParamsButton.width = Utils.dpToPx(getActivity(), closeButtonWidth);
        layoutParamsButton.height = Utils.dpToPx(getActivity(), closeButtonHeight);
        layoutParamsButton.setMargins(Utils.dpToPx(getActivity(), closeButtonMarginLeft), Utils.dpToPx(getActivity(), closeButtonMarginTop), 0, 0);
        closeButton.setLayoutParams(layoutParamsButton);

        // The click only calls onError; nothing here removes the fragment.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
        return content;
    }

    /**
     * Removing every callback and message drops a pending delayed action, queued loadUrl work and
     * undelivered page commands. Nulling the handler stops new messages from being sent.
     */
    @Override
    public void onDestroy() {
        Logger.logDebug(TAG, "ADfragment onDestroy() called");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Dropping the ActionProvider reference here keeps the fragment from holding the detached
     * host.
     */
    @Override
    public void onDetach() {
        Logger.logDebug(TAG, "onDetach() called");
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Implemented by the host activity and queried afresh each time an action runs, so its answers
     * override the values given to newInstance.
     */
    public interface ActionProvider {
        int getActionType();

        String getActionURL();
    }

}
