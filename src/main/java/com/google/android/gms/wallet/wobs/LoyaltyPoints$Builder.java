/*
 * Fills one LoyaltyPoints instance in place through chained setters and hands out that same
 * instance from build.
 */
package com.google.android.gms.wallet.wobs;

public final class LoyaltyPoints$Builder
{
    private LoyaltyPoints points;

    LoyaltyPoints$Builder(LoyaltyPoints points)
    {
        this.points = points;
    }

    /**
     * Returns the instance being filled, not a copy, so setters called after build still change
     * the object already returned, and repeated builds yield the same object.
     */
    public final LoyaltyPoints build()
    {
        return points;
    }

    public final LoyaltyPoints$Builder setBalance(LoyaltyPointsBalance balance)
    {
        points.balance = balance;
        return this;
    }

    public final LoyaltyPoints$Builder setLabel(String label)
    {
        points.label = label;
        return this;
    }

    @Deprecated
    public final LoyaltyPoints$Builder setType(String type)
    {
        // Ignores its argument and leaves the points unchanged.
        return this;
    }

    public final LoyaltyPoints$Builder setValidTimeInterval(TimeInterval validTimeInterval)
    {
        points.validTimeInterval = validTimeInterval;
        return this;
    }
}
