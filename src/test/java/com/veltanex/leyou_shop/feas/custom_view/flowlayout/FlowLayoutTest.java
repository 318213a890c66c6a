/*
 * Backs a FlowLayout with an anonymous FlowLayoutAdapter over a mutable list. The first test
 * checks one child per item, how taps report the previous and current position, and that
 * notifyChange rebuilds the children after an item is added. The second measures at a fixed width
 * of 130 with minimum child sizes and checks where the third child wraps.
 */
package com.veltanex.leyou_shop.feas.custom_view.flowlayout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The layout shows one view per adapter item and reports taps with the previous tap. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /**
     * A mutable copy, so the first test can add an item and then call notifyChange. JUnit builds a
     * fresh instance for each test, so the addition does not leak into wrapsItemsIntoRows.
     */
    private final List<String> items = new ArrayList<>(List.of("全部", "满减", "折扣"));

    private final FlowLayoutAdapter adapter = new FlowLayoutAdapter() {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        protected View createView(Context context, FlowLayout flowLayout, int position) {
            // Each position becomes a TextView showing its item, which lets the test read back the
            // text of the added fourth child.
            TextView tv = new TextView(context);
            tv.setText(items.get(position));
            return tv;
        }
    };

    @Test
    public void showsTheItemsAndReportsTaps() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        layout.setAdapter(adapter);
        assertEquals(3, layout.getChildCount());
        final List<String> taps = new ArrayList<>();
        // The listener gets the last and current positions; the first tap reports last as -1
        // because nothing was tapped before.
        layout.setOnItemClickListener((flowLayout, a, last, current) -> taps.add(last + ">" + current));
        layout.getChildAt(2).performClick();
        layout.getChildAt(0).performClick();
        // Tapping 2 gives "-1>2", then tapping 0 reports the earlier 2 as last, giving "2>0".
        assertEquals(List.of("-1>2", "2>0"), taps);

        items.add("包邮");
        adapter.notifyChange();
        assertEquals(4, layout.getChildCount());
        assertEquals("包邮", ((TextView) layout.getChildAt(3)).getText().toString());
    }

    @Test
    public void wrapsItemsIntoRows() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        layout.setAdapter(adapter);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // At 60 px each, two children need 120, which fits within 130, while a third would
            // need 180.
            layout.getChildAt(i).setMinimumWidth(60);
            layout.getChildAt(i).setMinimumHeight(20);
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(130, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 130, layout.getMeasuredHeight());
        // two fit in a row of 130, the third starts the next row
        assertEquals(layout.getChildAt(0).getTop(), layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        // The second row starts exactly at the first row's bottom.
        assertEquals(layout.getChildAt(0).getBottom(), layout.getChildAt(2).getTop());
    }
}
