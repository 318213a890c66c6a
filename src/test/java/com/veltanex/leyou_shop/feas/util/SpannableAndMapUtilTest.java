/*
 * Checks that each run of digits in a text, with its decimal point, gets its own colour span. Also
 * checks that an object's instance fields become a map of field name to text value, that null
 * fields and static constants are skipped, and that a null object gives an empty map.
 */
package com.veltanex.leyou_shop.feas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpannableAndMapUtilTest {

    @Test
    public void coloursEveryNumberOfTheText() {
        SpannableString text = SpannableUtils.setNumColor("请在30分钟内支付12.50元");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals("30", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("12.50", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }

    /**
     * One of each case the map conversion must handle: a static constant, two set fields of
     * different types and a field left null.
     */
    static class Person {
        static final String KIND = "person";
        String name = "张三";
        int age = 30;
        String phone;
    }

    @Test
    public void turnsInstanceFieldsIntoTextParametersLeavingNullsOut() {
        Map<String, String> map = MapUtil.objectToMap(new Person());
        assertEquals("张三", map.get("name"));
        assertEquals("30", map.get("age"));
        assertFalse(map.containsKey("phone"));
        assertFalse(map.containsKey("KIND"));
        assertEquals(0, MapUtil.objectToMap(null).size());
    }
}
