/*
 * Checks that digit strings are grouped into blocks separated by single spaces, both by the static
 * formatter and by the watcher attached to an input field, where the caret must end up after the
 * last character.
 */
package com.veltanex.leyou_shop.feas.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bank card number is shown in groups of four while it is typed. */
@RunWith(RobolectricTestRunner.class)
public class NumSpaceTextWatcherTest {

    @Test
    public void groupsTheDigits() {
        assertEquals("6222 0212 3456 7890 123", NumSpaceTextWatcher.format("6222021234567890123", 4));
        assertEquals("6222", NumSpaceTextWatcher.format("6222", 4));
        // Spaces already in the input are dropped before regrouping, and a trailing space is not
        // kept.
        assertEquals("6222 0", NumSpaceTextWatcher.format("6222 0 ", 4));
    }

    @Test
    public void keepsTheFieldGroupedWhileTyping() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.addTextChangedListener(new NumSpaceTextWatcher(et, 4));
        et.append("62220212");
        assertEquals("6222 0212", et.getText().toString());
        et.append("3");
        assertEquals("6222 0212 3", et.getText().toString());
        assertEquals(et.length(), et.getSelectionEnd());
    }
}
