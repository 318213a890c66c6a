package com.veltanex.leyou_shop.feas.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for amounts: each double is taken by its decimal text, so
 * 0.1 + 0.2 gives 0.3 and 2.5 × 3 + 1.2 gives 8.7.
 */
public class CalcUtils {

    /** Digits kept after the point by divide. */
    private static final int DIV_SCALE = 10;

    private CalcUtils() {
    }

    public static Double add(double v1, double v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static Double sub(double v1, double v2) {
        return decimal(v1).subtract(decimal(v2)).doubleValue();
    }

    public static Double multiply(double v1, double v2) {
        return decimal(v1).multiply(decimal(v2)).doubleValue();
    }

    /**
     * v1 / v2 rounded half up to 10 digits after the point; a zero divisor throws ArithmeticException.
     */
    public static Double divide(double v1, double v2) {
        return decimal(v1).divide(decimal(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    private static BigDecimal decimal(double v) {
        return new BigDecimal(Double.toString(v));
    }
}
