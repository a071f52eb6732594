/*
 * Fills one LoyaltyPointsBalance in place. Each setter stores its value and sets type, so the last
 * setter called decides which kind the balance reports.
 */
package com.google.android.gms.wallet.wobs;

public final class LoyaltyPointsBalance$Builder
{
    private LoyaltyPointsBalance balance;

    LoyaltyPointsBalance$Builder(LoyaltyPointsBalance balance)
    {
        this.balance = balance;
    }

    public final LoyaltyPointsBalance build()
    {
        // Returns the instance being filled itself, so later setter calls still change it.
        return balance;
    }

    // Each setter also records the matching LoyaltyPointsBalance$Type code
    public final LoyaltyPointsBalance$Builder setDouble(double value)
    {
        balance.doubleValue = value;
        balance.type = 2;
        return this;
    }

    public final LoyaltyPointsBalance$Builder setInt(int value)
    {
        balance.intValue = value;
        balance.type = 0;
        return this;
    }

    /**
     * Sets both money fields together with type 3; neither the code nor the micros amount is
     * checked.
     */
    public final LoyaltyPointsBalance$Builder setMoney(String currencyCode, long currencyMicros)
    {
        balance.currencyCode = currencyCode;
        balance.currencyMicros = currencyMicros;
        balance.type = 3;
        return this;
    }

    /**
     * Earlier values are not cleared: setInt(5) followed by setString("x") leaves type 1 with
     * intValue still 5.
     */
    public final LoyaltyPointsBalance$Builder setString(String value)
    {
        balance.stringValue = value;
        balance.type = 1;
        return this;
    }
}
