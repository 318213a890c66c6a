/*
 * Taps the password view's keypad by key label and checks the typed digits, the masked boxes and
 * the finish callback. The callback is counted through a one-element array because a lambda cannot
 * assign a local variable.
 */
package com.veltanex.leyou_shop.feas.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pad's keys type up to six digits; the sixth finishes the input. */
@RunWith(RobolectricTestRunner.class)
public class PasswordViewTest {

    /**
     * Clicks the first child whose text equals the label. A missing label fails the test instead
     * of passing silently.
     */
    private static void tap(ViewGroup keys, String label) {
        for (int i = 0; i < keys.getChildCount(); i++) {
            View key = keys.getChildAt(i);
            if (label.equals(((TextView) key).getText().toString())) {
                key.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void typesSixDigitsThenFinishes() {
        final int[] finished = {0};
        PasswordView view = new PasswordView(RuntimeEnvironment.getApplication(), null);
        view.setOnFinishInput(() -> finished[0]++);
        ViewGroup keys = (ViewGroup) view.getChildAt(2);
        ViewGroup boxes = (ViewGroup) view.getChildAt(0);

        for (String digit : new String[]{"1", "2", "3", "4", "5"}) {
            tap(keys, digit);
        }
        // 删除 removes the last digit, leaving 1234. The fourth box then shows the mask dot and the
        // fifth is empty again.
        tap(keys, "删除");
        assertEquals("1234", view.getStrPassword());
        assertEquals("\u25CF", ((TextView) boxes.getChildAt(3)).getText().toString());
        assertEquals("", ((TextView) boxes.getChildAt(4)).getText().toString());
        assertEquals(0, finished[0]);

        // 8 and 9 bring the password to six digits and fire the callback. The extra 0 is not added
        // and does not fire it a second time.
        tap(keys, "8");
        tap(keys, "9");
        tap(keys, "0");
        assertEquals("123489", view.getStrPassword());
        assertEquals(1, finished[0]);

        view.clearInput();
        assertEquals("", view.getStrPassword());
    }
}
