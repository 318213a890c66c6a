/*
 * Checks the amount helpers against decimal literals with a zero delta, so any binary residue,
 * such as the 0.30000000000000004 that plain 0.1 + 0.2 gives, fails the test. Division is checked
 * for rounding at ten decimal places and for refusing a zero divisor.
 */
package com.veltanex.leyou_shop.feas.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Amount arithmetic is exact in decimal, unlike plain double arithmetic. */
public class CalcUtilsTest {

    @Test
    public void addsAndSubtractsExactly() {
        assertEquals(0.3, CalcUtils.add(0.1, 0.2), 0);
        assertEquals(8.7, CalcUtils.add(CalcUtils.multiply(2.5, 3.0), CalcUtils.multiply(1.2, 1.0)), 0);
        assertEquals(0.7, CalcUtils.sub(1.0, 0.3), 0);
        assertEquals(-5.0, CalcUtils.sub(0.0, 5.0), 0);
    }

    @Test
    public void multipliesExactly() {
        assertEquals(1.1, CalcUtils.multiply(1.1, 1.0), 0);
        assertEquals(1234.0, CalcUtils.multiply(12.34, 100.0), 0);
        assertEquals(11.5, CalcUtils.add(CalcUtils.multiply(2.5, 3.0), CalcUtils.multiply(4.0, 1.0)), 0);
    }

    @Test
    public void dividesRoundingHalfUpToTenDigits() {
        // online 60, coupon 10, total 100: 60 - 60 × 10 / 100 = 54
        assertEquals(54.0, 60 - CalcUtils.divide(CalcUtils.multiply(60.0, 10.0), 100.0), 0);
        // 1 / 3 keeps ten threes. 2 / 3 ends in 7 because the eleventh digit, 6, rounds the tenth
        // up.
        assertEquals(0.3333333333, CalcUtils.divide(1.0, 3.0), 0);
        assertEquals(0.6666666667, CalcUtils.divide(2.0, 3.0), 0);
    }

    @Test(expected = ArithmeticException.class)
    public void refusesDivisionByZero() {
        CalcUtils.divide(1.0, 0.0);
    }
}
