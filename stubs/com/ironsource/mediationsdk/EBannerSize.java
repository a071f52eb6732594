// Stand-in (outside mediation library): size of a banner, type only
package com.ironsource.mediationsdk;

public class EBannerSize {
}
