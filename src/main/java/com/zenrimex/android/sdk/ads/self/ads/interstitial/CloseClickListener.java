/*
 * Cancels the owner's dialog when the close area is tapped; cancelling dismisses it, so
 * DismissListener then runs.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final IntersititialAD owner;

	CloseClickListener(IntersititialAD owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.cancel();
	}
}
