/*
 * Static int helpers for division, remainder, multiply-then-add, and stepping back one place in a
 * cycle.
 */
package com.velrerix;

public class IntMath {

    public static int divide(int dividend, int divisor) {
        return dividend / divisor;
    }

    public static int remainder(int dividend, int divisor) {
        return dividend % divisor;
    }

    public static int multiplyAdd(int factor, int addend, int multiplier) {
        return factor * multiplier + addend;
    }

    /**
     * Adding total first keeps the sum non-negative when current is 0: current 0 and total 5 give
     * (0 + 5 - 1) % 5 = 4.
     */
    public static int wrapPrevious(int current, int total) {
        return (current + total - 1) % total;
    }
}
