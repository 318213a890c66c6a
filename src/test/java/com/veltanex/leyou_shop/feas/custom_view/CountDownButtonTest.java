/*
 * Tests CountDownButton against Robolectric's paused main looper, where idleFor moves the clock so
 * the countdown ticks run without real waiting. start makes the button unclickable and shows the
 * seconds left. At the end, or on cancel, the button is clickable again and shows the text set
 * before start.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The "get code" button counts 60 seconds down, then is ready again with its own text. */
@RunWith(RobolectricTestRunner.class)
public class CountDownButtonTest {

    private CountDownButton button() {
        CountDownButton button = new CountDownButton(RuntimeEnvironment.getApplication(), null);
        button.setText("获取验证码");
        return button;
    }

    @Test
    public void countsDownSixtySecondsThenIsReadyAgain() {
        CountDownButton button = button();
        assertTrue(button.isFinish());
        button.start();
        assertFalse(button.isFinish());
        assertFalse(button.isClickable());
        assertEquals("60s后重新获取", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(button.isFinish());
        // After 10 seconds the count shown may be 50 or 49, depending on where a tick falls
        // against the boundary.
        assertTrue(button.getText().toString().matches("(49|50)s后重新获取"));

        // 10 + 51 = 61 seconds, past the 60-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(button.isFinish());
        assertTrue(button.isClickable());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void cancelStopsTheCountdown() {
        CountDownButton button = button();
        button.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        button.cancel();
        assertTrue(button.isFinish());
        assertEquals("获取验证码", button.getText().toString());
        // A further 60 seconds changes nothing, so cancel stopped the ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
    }
}
