/*
 * Shows a full-window dialog with a button bar and a WebView that loads a store page. Building
 * starts in onCreate, and setupContent fixes the order: container, button bar, cancel button, an
 * optional open-store button, the WebView, window setup, then listeners. The WebView gets
 * ExternalStoreWebViewClient, which shares this dialog's market Intent, and ProgressChromeClient,
 * which removes the "Loading..." text. Cancel or dismiss clears the global app-store package name.
 * The open-store button launches the shared Intent against the Play Store app and falls back to a
 * browser VIEW intent.
 */
package mobi.oneway.sdk.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.oneway.sdk.base.BaseAdShowActivity;
import mobi.oneway.sdk.port.Unit;
import mobi.oneway.sdk.util.DrawableUtils;
import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.web.SdkWebView;

public class GooglePlayDialog extends Dialog implements DialogInterface.OnCancelListener,
DialogInterface.OnDismissListener, View.OnClickListener {

	private String url;
	private String packageName;
	private boolean openInStore;
	private Intent marketIntent;
	private LinearLayout container;
	private RelativeLayout buttonBar;
	private SdkWebView webView;
	private Button openStoreButton;
	private Button cancelButton;

	public GooglePlayDialog(Context context, String url, boolean openInStore, String packageName, Intent marketIntent) {
		super(context);

		this.url = url;
		this.packageName = packageName;
		this.openInStore = openInStore;
		this.marketIntent = marketIntent;

	}

	/**
	 * Buttons are created before the WebView, so the button bar is added to the container first.
	 */
	private void setupContent() {
		this.createContainer();
		this.createButtonBar();
		this.createCancelButton();
		if (this.openInStore) {
			this.createOpenStoreButton();
		}
		this.createWebView();
		this.showWithAnimation();
		this.registerListeners();
	}

	private void showWithAnimation() {
		// Window features must be requested before setContentView, which the order of these three
		// calls keeps.
		this.requestWindowFeature(1);
		this.setCancelable(true);
		this.setContentView(this.container);
		this.initWindow();

		// Slides the container vertically from an offset of 400 to 10 pixels over 300 ms.
		TranslateAnimation trslate = new TranslateAnimation(0.0F, 0.0F, 400.0F, 10.0F);
		trslate.setDuration(300L);
		this.container.setAnimation(trslate);
	}

	private void initWindow() { 
		Window window = this.getWindow();
		if (window == null) {
			Logger.error("error on OWDialog initWindow: window is null.");
		}
		else{
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = -1; //Deprecated: FILL_PARENT
			lp.height = -1; //Deprecated
			window.setAttributes(lp);
		}

	}

	private void createContainer() {
		this.container = new LinearLayout(this.getContext());
		this.container.setOrientation(1);
		this.container.setBackgroundColor(-1);
		Window window = this.getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(17170445);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		this.container.setLayoutParams(lp);
	}

	private void createButtonBar() {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1, -2);
		lp1.gravity = 80;
		this.buttonBar = new RelativeLayout(this.getContext());
		this.buttonBar.setBackgroundColor(-1);
		this.buttonBar.setLayoutParams(lp1);
		this.container.addView(this.buttonBar);
	}

	private void createCancelButton() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(9);
		this.cancelButton = new Button(this.getContext());

		// The label is English in store mode and Chinese otherwise.
		this.cancelButton.setText(this.openInStore ? " Cancel" : " 取消");
		this.cancelButton.setTextColor(Color.parseColor("#4A94E0"));
		this.cancelButton.setBackgroundDrawable(DrawableUtils.createStateDrawable("#ffffff", "#cccccc"));

		this.cancelButton.setBackgroundColor(-1);
		this.cancelButton.setLayoutParams(lp);
		this.cancelButton.setOnClickListener(this);
		this.buttonBar.addView(this.cancelButton);
	}

	@SuppressLint("SetTextI18n")
	private void createOpenStoreButton() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(11);
		this.openStoreButton = new Button(this.getContext());
		this.openStoreButton.setLayoutParams(lp);
		this.openStoreButton.setText("Open Google Play Store ");

		this.openStoreButton.setBackgroundDrawable(DrawableUtils.createStateDrawable("#ffffff", "#cccccc"));
		this.openStoreButton.setBackgroundColor(-1);
		this.openStoreButton.setTextColor(Color.parseColor("#4A94E0"));
		this.openStoreButton.setOnClickListener(this);
		this.buttonBar.addView(this.openStoreButton);
	}

	@SuppressLint("SetTextI18n")
	private void createWebView() {
		// Zero height with weight 1 lets the WebView take all height left after the button bar.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 0, 1.0F);
		this.webView = new SdkWebView(this.getContext(), true);
		this.webView.setLayoutParams(lp);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
		lp2.gravity = 1;
		lp2.setMargins(0, 50, 0, 0);
		TextView loadingView = new TextView(this.getContext());
		loadingView.setText("Loading...");
		loadingView.setLayoutParams(lp2);
		loadingView.setTextColor(Color.parseColor("#333333"));
		loadingView.setGravity(1);
		// The placeholder sits inside the WebView so ProgressChromeClient can remove it with
		// view.removeView.
		this.webView.addView(loadingView);
		this.container.addView(this.webView);


		// The client gets the same marketIntent object, so any data it sets there is seen by
		// onClick.
		this.webView.setWebViewClient(new ExternalStoreWebViewClient(this.openInStore, this.packageName, this.marketIntent));
		this.webView.setWebChromeClient(new ProgressChromeClient(loadingView));
		this.webView.loadUrl(this.url);
	}

	private void registerListeners() {
		this.setOnCancelListener(this);
		this.setOnDismissListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back navigates the page history first and closes the dialog only when there is none.
		if (this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Clears the shared package name so a later dialog does not reuse it; onDismiss does the
		// same.
		mobi.oneway.sdk.port.Intent.setAppStorePackageName("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupContent();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mobi.oneway.sdk.port.Intent.setAppStorePackageName("");
	}

	@Override
	public Bundle onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	public void onClick(View v) {
		// Dismissing also triggers onDismiss, which clears the package name, and then the ad
		// activity, if present, is notified.
		if (v == this.cancelButton) {
			this.dismiss();
			BaseAdShowActivity owActAdShow = Unit.getActAdShow();
			if(owActAdShow!=null){
				owActAdShow.onGooglePlatStoreClose();
			}
		} else if (v == this.openStoreButton) {
			try {
				// When the global package name is empty, the Intent keeps whatever data it was
				// given or that the WebView client set.
				if (!TextUtils.isEmpty(mobi.oneway.sdk.port.Intent.getAppStorePackageName())) {
					this.marketIntent.setData(Uri.parse("market://details?id=" + mobi.oneway.sdk.port.Intent.getAppStorePackageName()));
				}
				// Pins the Intent to the Play Store app's handler activity; if that is missing,
				// the catch below takes over.
				this.marketIntent.setComponent(new ComponentName(
						"com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
				this.getContext().startActivity(this.marketIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				
				// The browser fallback uses the global package name, or else the id held in the
				// Intent's data; with neither, the failure is just printed. The component is
				// cleared on the shared Intent first.
				String pkg = mobi.oneway.sdk.port.Intent.getAppStorePackageName();
				Uri data = this.marketIntent.getData();
				if (TextUtils.isEmpty(pkg) && data != null && data.isHierarchical()) {
					pkg = data.getQueryParameter("id");
				}
				if (!TextUtils.isEmpty(pkg)) {
					this.marketIntent.setComponent(null);
					this.getContext().startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
				}
			}

		}

	}
}
