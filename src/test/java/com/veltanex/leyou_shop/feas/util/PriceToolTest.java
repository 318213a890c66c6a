/*
 * Checks the price helpers: text amounts, including null and the literal text "null", come back
 * with exactly two decimals, and large amounts are shown in units of 万. The TextView variants
 * write the formatted amount with a leading currency sign or minus sign.
 */
package com.veltanex.leyou_shop.feas.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The price rules every cart, order and product screen shows amounts with. */
@RunWith(RobolectricTestRunner.class)
public class PriceToolTest {

    @Test
    public void formatsAmountsToTwoDecimals() {
        assertEquals("0.00", PriceTool.format((String) null));
        assertEquals("0.00", PriceTool.format("null"));
        assertEquals("0.50", PriceTool.format("0.5"));
        assertEquals("12.00", PriceTool.format("12"));
        // 123456 / 10000 = 12.3456, which rounds to 12.35 at two decimals, while 9999 stays in
        // plain yuan.
        assertEquals("12.35万", PriceTool.wanChange("123456"));
        assertEquals("9999.00", PriceTool.wanChange("9999"));
    }

    @Test
    public void formatsASmallRefundWithItsZero() {
        assertEquals("-0.50", PriceTool.format("-0.5"));
    }

    @Test
    public void showsYuanSignAndMinusSign() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        PriceTool.scaleFormat("", view);
        assertEquals("¥0.00", view.getText().toString());
        PriceTool.scaleFormatMinus("3", view);
        assertEquals("-3.00", view.getText().toString());
    }
}
