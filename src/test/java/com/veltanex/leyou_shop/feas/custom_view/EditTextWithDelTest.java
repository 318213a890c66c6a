/*
 * Drives EditTextWithDel under Robolectric by laying it out at a fixed size, setting text and
 * focusing it, then sending a synthetic ACTION_UP near its right edge. Each test then reads the
 * right compound drawable slot and the text. The first test also records what the edit-content
 * listener hears. The second turns deletion off before focusing and checks that the same tap
 * leaves the text as it was.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The clear icon shows on a focused field with text, and a tap on it empties the field. */
@RunWith(RobolectricTestRunner.class)
public class EditTextWithDelTest {

    @Test
    public void theClearIconEmptiesTheField() {
        EditTextWithDel et = new EditTextWithDel(RuntimeEnvironment.getApplication(), null);
        // Gives the field a parent, so it sits in a view hierarchy before it is measured and laid
        // out.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(et);
        final List<String> contents = new ArrayList<>();
        // Every reported content string is appended in order, so the final assertion sees the set
        // text followed by the cleared empty string.
        et.setOnEditContentListener(contents::add);
        et.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        // The field spans 0 to 300, so the tap at x = 295 lands 5 px from its right edge, where
        // drawable index 2 (left, top, right, bottom) is drawn.
        et.layout(0, 0, 300, 60);
        et.setText("1234567890");
        et.requestFocus();
        assertNotNull(et.getCompoundDrawables()[2]);

        long t = SystemClock.uptimeMillis();
        // Only the up event is sent, with no preceding ACTION_DOWN, so the clear happens on
        // ACTION_UP alone.
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 295, 30, 0);
        et.onTouchEvent(up);
        assertEquals("", et.getText().toString());
        assertNull(et.getCompoundDrawables()[2]);
        assertEquals(List.of("1234567890", ""), contents);
    }

    @Test
    public void aLockedFieldKeepsItsText() {
        EditTextWithDel et = new EditTextWithDel(RuntimeEnvironment.getApplication(), null);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(et);
        et.layout(0, 0, 300, 60);
        et.setText("13800000000");
        et.setIsDoDeleteAction(false);
        et.requestFocus();
        assertNull(et.getCompoundDrawables()[2]);
        long t = SystemClock.uptimeMillis();
        et.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 295, 30, 0));
        assertEquals("13800000000", et.getText().toString());
    }
}
