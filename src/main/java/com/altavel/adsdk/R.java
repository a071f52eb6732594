package com.altavel.adsdk;

public final class R {

	public R() {
	}

}
