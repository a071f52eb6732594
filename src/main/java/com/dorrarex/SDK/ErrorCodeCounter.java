/*
 * The next free number for ErrorCode2's constants, kept outside the enum because an enum
 * constructor may not read the enum's own statics.
 */
package com.dorrarex.SDK;

final class ErrorCodeCounter {
    static int nextCode;

    private ErrorCodeCounter() {
    }
}
