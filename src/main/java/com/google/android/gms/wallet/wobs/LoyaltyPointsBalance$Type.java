/*
 * Integer codes stored in LoyaltyPointsBalance.type; the builder's setters use 0 to 3, and -1 is
 * the no-argument constructor's default.
 */
package com.google.android.gms.wallet.wobs;

public interface LoyaltyPointsBalance$Type
{

    public static final int DOUBLE = 2;
    public static final int INT = 0;
    public static final int MONEY = 3;
    public static final int STRING = 1;
    public static final int UNDEFINED = -1;
}
