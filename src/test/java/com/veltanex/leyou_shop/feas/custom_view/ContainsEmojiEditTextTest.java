/*
 * Checks that ContainsEmojiEditText removes emoji whether set or appended: surrogate-pair emoji
 * and the heart with its variation selector go, while Chinese, Latin letters, spaces and digits
 * stay.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Emoji typed or pasted are dropped; other text, Chinese included, stays. */
@RunWith(RobolectricTestRunner.class)
public class ContainsEmojiEditTextTest {

    @Test
    public void dropsEmojiKeepsText() {
        ContainsEmojiEditText et = new ContainsEmojiEditText(RuntimeEnvironment.getApplication(), null);
        et.setText("备注\uD83D\uDE00ok\u2764\uFE0F 12");
        // Both the pair and U+2764 with its U+FE0F selector are removed, and the space before 12
        // is kept.
        assertEquals("备注ok 12", et.getText().toString());
        et.append("\uD83D\uDC4D");
        assertEquals("备注ok 12", et.getText().toString());
    }
}
