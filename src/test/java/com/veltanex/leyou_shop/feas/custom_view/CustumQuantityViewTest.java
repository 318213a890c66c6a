/*
 * Tests CustumQuantityView with limits of 1 to 3 and a start at 2. Its children are minus, number
 * and plus, in that order. The listener records each change as old>new with tap or set, and each
 * limit hit as limit, and the whole sequence is compared at the end.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Minus and plus change the number within its limits and report each change. */
@RunWith(RobolectricTestRunner.class)
public class CustumQuantityViewTest {

    /**
     * Each listener call is appended here in order.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void changesTheNumberWithinItsLimits() {
        CustumQuantityView view = new CustumQuantityView(RuntimeEnvironment.getApplication(), null);
        view.setMaxQuantity(3);
        view.setMinQuantity(1);
        // Set before the listener is attached, so this change is not heard.
        view.setQuantity(2);
        view.setOnQuantityChangeListener(new CustumQuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {
                heard.add(oldQuantity + ">" + newQuantity + (programmatically ? " set" : " tap"));
            }

            @Override
            public void onLimitReached() {
                heard.add("limit");
            }
        });
        View minus = view.getChildAt(0);
        TextView number = (TextView) view.getChildAt(1);
        View plus = view.getChildAt(2);

        plus.performClick();
        assertEquals("3", number.getText().toString());
        // At 3, plus hits the limit: the number stays and one limit is heard.
        plus.performClick();
        minus.performClick();
        minus.performClick();
        // The third minus, at 1, is the second limit hit.
        minus.performClick();
        assertEquals("1", number.getText().toString());
        // 5 is above the maximum, so the number stays 1 and the listener hears only a limit, the
        // final entry.
        view.setQuantity(5);
        assertEquals("1", number.getText().toString());

        assertEquals(List.of("2>3 tap", "limit", "3>2 tap", "2>1 tap", "limit", "limit"), heard);
    }
}
