/*
 * Names the SDK's API operations, each with a fixed integer code that getCode returns.
 */
package com.dorrarex.SDK;

enum ApiModel {
    DORRAREX_API_MODEL_ACTIVE(0),
    DORRAREX_API_MODEL_UPDATECONFIG(1),
    DORRAREX_API_MODEL_PRELOADADLIST(2),
    DORRAREX_API_MODEL_PLAYAD(3),
    DORRAREX_API_MODEL_ACTION(4),
    DORRAREX_API_MODEL_REPORT(5),
    DORRAREX_API_MODEL_PRELOADCHECK(6),
    DORRAREX_API_MODEL_SHARE(7),
    DORRAREX_API_MODEL_LOG(8),
    DORRAREX_API_MODEL_SPASHADPRELOAD(9),
    DORRAREX_API_MODEL_SPASHADPLAY(10),
    DORRAREX_API_MODEL_SPASHADREPORT(11),
    DORRAREX_API_MODEL_SPASHADUPDATE(12),
    DORRAREX_API_MODEL_EXPOSE(13),
    DORRAREX_API_MODEL_PLAY_OUT_TIME(14),
    DORRAREX_API_MODEL_PRELOADADLIST_LOW_ROW(15),
    DORRAREX_API_MODEL_RETRY_SAVE_REQUEST(16),
    DORRAREX_API_MODEL_SAVE_EXPOSE(17),
    DORRAREX_API_MODEL_START_EXPOSE(18),
    DORRAREX_API_MODEL_START_SPLASH_EXPOSE(19),
    DORRAREX_API_MODEL_SET_ACTIONGTYPE(20),
    DORRAREX_API_MODEL_SET_ACTIONGURL(21),
    DORRAREX_API_MODEL_START_FIRST_PRELOADAD(22),
    DORRAREX_API_MODEL_PLAYAD_ONE_TIME(23),
    /**
     * Codes run from 0 to 24 in declaration order; a new constant needs an unused code, because
     * nothing here rejects duplicates.
     */
    DORRAREX_API_MODEL_FINISH_FIRST_PRELOADAD(24)
    ;


    /**
     * Stored apart from ordinal(), so reordering the constants does not change any code, though
     * today every code equals its ordinal.
     */
    private final int code;


    ApiModel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
