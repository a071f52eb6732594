/*
 * Placeholder tokens an ad's HTML may carry, and the two methods that substitute the close time
 * and the logo for them.
 */
package com.altavel.adsdk;

public interface ChangeHtml
{

  public abstract String changeCloseTiem(int i, String s);

  public abstract String changeAdLogo(String s, String s1);

  public static final String CLOSE_TIME = "{_CLOSE-TIME_}";
  public static final String AD_LOGO = "{_AD-LOGO_}";
}
