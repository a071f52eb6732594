package com.ixderia.sgsdk.tgsdklib;

/**
 * How much a user pays, for tagPayingUser.
 */
public enum TGPayingUser {
    TGNonPayingUser,
    TGSmallPaymentUser,
    TGMediumPaymentUser,
    TGLargePaymentUser
}
