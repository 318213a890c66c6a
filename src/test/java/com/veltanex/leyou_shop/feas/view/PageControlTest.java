/*
 * Drives the paging control through its three child views: previous, the page label and next. It
 * checks the pages reported to the listener and the label after the total is set and the control
 * is rebuilt.
 */
package com.veltanex.leyou_shop.feas.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Paging stays within 1..total and survives the control being built again. */
@RunWith(RobolectricTestRunner.class)
public class PageControlTest {

    @Test
    public void pagesWithinTheTotal() {
        PageControl control = new PageControl(RuntimeEnvironment.getApplication(), null);
        final List<Integer> pages = new ArrayList<>();
        control.setTotalPage(3);
        control.initPageComposite();
        control.setPageChangeListener((pageControl, newPage) -> pages.add(newPage));
        TextView previous = (TextView) control.getChildAt(0);
        TextView info = (TextView) control.getChildAt(1);
        TextView next = (TextView) control.getChildAt(2);

        // Previous on page 1 reports nothing, so only the move to page 2 reaches the listener.
        previous.performClick();
        next.performClick();
        // a new response builds the control again: the page stays
        control.setTotalPage(3);
        control.initPageComposite();
        assertEquals("2/3", info.getText().toString());
        next.performClick();
        // This second click is made on page 3 of 3, so it reports nothing and the list ends at 3.
        next.performClick();
        assertEquals(List.of(2, 3), pages);
        assertEquals("3/3", info.getText().toString());

        // Shrinking the total to 2 while on page 3 pulls the current page back to 2.
        control.setTotalPage(2);
        control.initPageComposite();
        assertEquals("2/2", info.getText().toString());
    }
}
