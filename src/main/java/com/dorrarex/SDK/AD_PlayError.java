/*
 * Holds an error code and a description, taking the code either as an int or from
 * ErrorCode.getCode(); toString gives "[3]timeout" for code 3 and description timeout.
 */
package com.dorrarex.SDK;

public class AD_PlayError {
    private int    errorCode;
    private String desc;

    public AD_PlayError( int errorCode, String desc) {
        this.errorCode = errorCode;
        this.desc      = desc;
    }

    public AD_PlayError(  ErrorCode errorCode,String desc) {
        this.desc = desc ;
        this.errorCode = errorCode.getCode();
    }

    public String getDesc() {
        return desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {

        return "[" + errorCode + "]" + desc;
    }
}
