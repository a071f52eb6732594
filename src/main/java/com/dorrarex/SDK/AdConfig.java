/*
 * Serializable holder of ad display options: screen orientation, sound mode, reward settings with
 * the texts of the cancel dialog, interstitial and preload flags, and a set of free-form string
 * extras. It contains no logic. Every accessor reads or writes one field, and the only defaults
 * come from the field initializers.
 */
package com.dorrarex.SDK;

import android.os.Bundle;

import java.io.Serializable;

/**
 * 广告配置参数
 *
 */

public class AdConfig implements Serializable {

    /**
     * Fixed so that a serialized instance still reads back after the class is recompiled, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 238346448471795719L;
    /**
     * 屏幕方向（强制横向）
     */
    public static final String ORIENTATIONS_LANDSCAPE = "landscape";
    /**
     * 屏幕方向（强制纵向）
     */
    public static final String ORIENTATIONS_PORTRAIT = "portrait";
    /**
     * 屏幕方向（默认方向）
     */
    public static final String ORIENTATIONS_DEFAULT = "default";
    /**
     * 音乐（默认设置下默认）
     */
    public static final int SOUNDTYPE_DEFAULT = 0;
    /**
     * 音乐（默认设置下开启）
     */
    public static final int SOUNDTYPE_OPENED = 1;
    /**
     * 音乐（默认设置下静音）
     */
    public static final int SOUNDTYPE_CLOSED = 2;
    // 安卓手机屏幕方向
    private String dorrarexOrientations = ORIENTATIONS_DEFAULT;
    // 自动关闭
    private boolean dorrarexIECAutoClose;
    /**
     * Has no default and stays null until setDorrarexSDKVersion is called.
     */
    private String dorrarexSDKVersion;
    // 是否激励
    private boolean incentivized;
    // 关闭对话框标题
    private String incentivizedCancelDialogTitle = "Close video?";
    // 关闭对话框正文
    private String incentivizedCancelDialogBodyText = "Closing this video early will prevent you from earning your reward. Are you sure?";
    // 关闭对话框关闭按钮
    private String incentivizedCancelDialogCloseButtonText = "Close video";
    // 关闭对话框继续观看按钮
    private String incentivizedCancelDialogKeepWatchingButtonText = "Keep watching";
    /**
     * Defaults to an empty string rather than null, so getIncentivizedUserId returns non-null
     * until a caller sets null.
     */
    private String incentivizedUserId = "";
    // 是否是插屏
    private boolean isInterstitialAD;
    /**
     * Set through setEndCardActiveClosed; like the other boolean flags except isOnlyPreload, it
     * starts false.
     */
    private boolean isEndCardActiveClosed;
    /**
     * The one flag that starts true; setOnlyPreload(false) turns it off.
     */
    private boolean isOnlyPreload = true;
    /**
     * By convention it holds one of the SOUNDTYPE constants 0, 1 or 2, but setSoundType stores any
     * int unchecked.
     */
    private int soundType = AdConfig.SOUNDTYPE_DEFAULT;

    /**
     * Kept as a String rather than a boolean, so whatever text the caller passes is returned
     * unchanged.
     */
    private String transitionAnimationEnabled;
    /**
     * The user key and the eight numbered extras are opaque strings that this class stores without
     * interpreting; all of them default to null.
     */
    private String optionKeyUser;
    private String optionKeyExtra1;
    private String optionKeyExtra2;
    private String optionKeyExtra3;
    private String optionKeyExtra4;
    private String optionKeyExtra5;
    private String optionKeyExtra6;
    private String optionKeyExtra7;
    private String optionKeyExtra8;
    /**
     * Also opaque text; this class does not parse it as a dictionary.
     */
    private String playdOptionKeyExtraInfoDictionary;

    /**
     * Null until setBundle is called. The reference is stored and returned as is, so later edits
     * to the Bundle by either side are visible to both.
     */
    private Bundle bundle;

    /**
     * Leaves every field at its initializer default: orientation default, sound type 0, preload
     * on, and English cancel-dialog texts.
     */
    public AdConfig() {
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getDorrarexOrientations() {
        return dorrarexOrientations;
    }

    /**
     * Accepts any string; the ORIENTATIONS_ constants are the only values this class names.
     */
    public void setDorrarexOrientations(String dorrarexOrientations) {
        this.dorrarexOrientations = dorrarexOrientations;
    }

    public String getDorrarexSDKVersion() {
        return dorrarexSDKVersion;
    }

    public void setDorrarexSDKVersion(String dorrarexSDKVersion) {
        this.dorrarexSDKVersion = dorrarexSDKVersion;
    }

    public String getIncentivizedCancelDialogBodyText() {
        return incentivizedCancelDialogBodyText;
    }

    /**
     * The four cancel-dialog texts start as English defaults and are replaced whole by these
     * setters; passing null clears them.
     */
    public void setIncentivizedCancelDialogBodyText(String incentivizedCancelDialogBodyText) {
        this.incentivizedCancelDialogBodyText = incentivizedCancelDialogBodyText;
    }

    public String getIncentivizedCancelDialogCloseButtonText() {
        return incentivizedCancelDialogCloseButtonText;
    }

    public void setIncentivizedCancelDialogCloseButtonText(String incentivizedCancelDialogCloseButtonText) {
        this.incentivizedCancelDialogCloseButtonText = incentivizedCancelDialogCloseButtonText;
    }

    public String getIncentivizedCancelDialogKeepWatchingButtonText() {
        return incentivizedCancelDialogKeepWatchingButtonText;
    }

    public void setIncentivizedCancelDialogKeepWatchingButtonText(String incentivizedCancelDialogKeepWatchingButtonText) {
        this.incentivizedCancelDialogKeepWatchingButtonText = incentivizedCancelDialogKeepWatchingButtonText;
    }

    public String getIncentivizedCancelDialogTitle() {
        return incentivizedCancelDialogTitle;
    }

    public void setIncentivizedCancelDialogTitle(String incentivizedCancelDialogTitle) {
        this.incentivizedCancelDialogTitle = incentivizedCancelDialogTitle;
    }

    public String getIncentivizedUserId() {
        return incentivizedUserId;
    }

    public void setIncentivizedUserId(String incentivizedUserId) {
        this.incentivizedUserId = incentivizedUserId;
    }

    public String getOptionKeyExtra1() {
        return optionKeyExtra1;
    }

    public void setOptionKeyExtra1(String optionKeyExtra1) {
        this.optionKeyExtra1 = optionKeyExtra1;
    }

    public String getOptionKeyExtra2() {
        return optionKeyExtra2;
    }

    public void setOptionKeyExtra2(String optionKeyExtra2) {
        this.optionKeyExtra2 = optionKeyExtra2;
    }

    public String getOptionKeyExtra3() {
        return optionKeyExtra3;
    }

    public void setOptionKeyExtra3(String optionKeyExtra3) {
        this.optionKeyExtra3 = optionKeyExtra3;
    }

    public String getOptionKeyExtra4() {
        return optionKeyExtra4;
    }

    public void setOptionKeyExtra4(String optionKeyExtra4) {
        this.optionKeyExtra4 = optionKeyExtra4;
    }

    public String getOptionKeyExtra5() {
        return optionKeyExtra5;
    }

    public void setOptionKeyExtra5(String optionKeyExtra5) {
        this.optionKeyExtra5 = optionKeyExtra5;
    }

    public String getOptionKeyExtra6() {
        return optionKeyExtra6;
    }

    public void setOptionKeyExtra6(String optionKeyExtra6) {
        this.optionKeyExtra6 = optionKeyExtra6;
    }

    public String getOptionKeyExtra7() {
        return optionKeyExtra7;
    }

    public void setOptionKeyExtra7(String optionKeyExtra7) {
        this.optionKeyExtra7 = optionKeyExtra7;
    }

    public String getOptionKeyExtra8() {
        return optionKeyExtra8;
    }

    public void setOptionKeyExtra8(String optionKeyExtra8) {
        this.optionKeyExtra8 = optionKeyExtra8;
    }

    public String getOptionKeyUser() {
        return optionKeyUser;
    }

    public void setOptionKeyUser(String optionKeyUser) {
        this.optionKeyUser = optionKeyUser;
    }

    public String getPlaydOptionKeyExtraInfoDictionary() {
        return playdOptionKeyExtraInfoDictionary;
    }

    public void setPlaydOptionKeyExtraInfoDictionary(String playdOptionKeyExtraInfoDictionary) {
        this.playdOptionKeyExtraInfoDictionary = playdOptionKeyExtraInfoDictionary;
    }

    public int getSoundType() {
        return soundType;
    }

    /**
     * Has no range check, so a value such as 5 is kept and returned by getSoundType.
     */
    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public String getTransitionAnimationEnabled() {
        return transitionAnimationEnabled;
    }

    public void setTransitionAnimationEnabled(String transitionAnimationEnabled) {
        this.transitionAnimationEnabled = transitionAnimationEnabled;
    }

    public boolean isDorrarexIECAutoClose() {
        return dorrarexIECAutoClose;
    }

    public void setDorrarexIECAutoClose(boolean dorrarexIECAutoClose) {
        this.dorrarexIECAutoClose = dorrarexIECAutoClose;
    }

    public boolean isEndCardActiveClosed() {
        return isEndCardActiveClosed;
    }

    public void setEndCardActiveClosed(boolean endCardActiveClosed) {
        this.isEndCardActiveClosed = endCardActiveClosed;
    }

    public boolean isIncentivized() {
        return incentivized;
    }

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }

    public boolean isInterstitialAD() {
        return isInterstitialAD;
    }

    /**
     * Marks the ad as interstitial; nothing in this class reacts to the flag.
     */
    public void setInterstitialAD(boolean interstitialAd) {
        this.isInterstitialAD = interstitialAd;
    }

    public boolean isOnlyPreload() {
        return isOnlyPreload;
    }

    public void setOnlyPreload(boolean onlyPreload) {
        this.isOnlyPreload = onlyPreload;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
