/*
 * Empty resource holder class with only a public no-argument constructor.
 */
package com.altavel.adsdk;

public final class R$attr {

	public R$attr() {
	}
}
