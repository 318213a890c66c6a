/*
 * Types into VerifyCodeView's input child and records each listener callback in order. It checks
 * that nothing fires at five digits, that "complete" fires once six are present, and that
 * "invalid" follows when a digit is deleted.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Six digits complete the code; taking one back makes it invalid again. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeViewTest {

    @Test
    public void reportsCompleteAtSixDigitsAndInvalidWhenOneIsTakenBack() {
        final List<String> heard = new ArrayList<>();
        VerifyCodeView view = new VerifyCodeView(RuntimeEnvironment.getApplication(), null);
        view.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                heard.add("complete");
            }

            @Override
            public void invalidContent() {
                heard.add("invalid");
            }
        });
        // The cast relies on the view's input EditText being its child at index 1.
        EditText input = (EditText) view.getChildAt(1);
        input.append("12345");
        assertEquals(List.of(), heard);
        // Appending "67" to "12345" offers seven characters, yet the content read back is
        // "123456", so input stops at six.
        input.append("67");
        assertEquals("123456", view.getEditContent());
        assertEquals(List.of("complete"), heard);
        // Removes the sixth character, leaving five, which triggers invalidContent.
        input.getText().delete(5, 6);
        assertEquals("12345", view.getEditContent());
        assertEquals(List.of("complete", "invalid"), heard);
    }
}
