package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Ad type of a scene. The config's "type" field carries its code, the position in this list
 * counted from 1: 1 cross-promotion, 2 incentivized video, 3 video, 4 interstitial, 5 pop-up,
 * 6 native.
 */
public enum TGAdType {
    TGAdTypeCP,
    TGAdType3rdAward,
    TGAdType3rdVideo,
    TGAdType3rdCP,
    TGAdType3rdPop,
    TGAdType3rdNative;

    /** The code the config gives, as text. */
    public String code() {
        return String.valueOf(ordinal() + 1);
    }

    /** The type for a config code, or null for an unknown one. */
    public static TGAdType fromCode(String code) {
        for (TGAdType type : values()) {
            if (type.code().equals(code)) {
                return type;
            }
        }
        return null;
    }
}
