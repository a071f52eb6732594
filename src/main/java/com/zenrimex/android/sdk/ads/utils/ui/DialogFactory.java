/*
 * Builds a borderless full-screen dialog from the translucent no-title theme, clears its window
 * background and stretches the window to fill the parent both ways.
 */
package com.zenrimex.android.sdk.ads.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/** A full-screen dialog without title or background, for ads and in-app pages. */
public final class DialogFactory {
	private DialogFactory() {
	}

	public static Dialog create(Activity activity) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Window features must be requested before setContentView, which callers run after create
		// returns.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		// The styling is skipped rather than failing when the dialog has no window.
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}
		return dialog;
	}
}
