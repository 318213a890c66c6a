/*
 * Drives the signature view with native graphics so that drawn pixels can be read back. The view
 * is laid out at 200 × 100 inside a parent, its bitmap is read while blank, and one horizontal
 * stroke is fed in as touch events. The listener calls and the centre pixel are then checked
 * before and after clearing.
 */
package com.veltanex.leyou_shop.feas.util.qm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Strokes drawn on the pad are recorded and handed back as the signature bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignaturePadTest {

    /**
     * Builds a single-pointer event with the given action, position and times, dispatches it as
     * the system would, and recycles it because MotionEvent instances come from a shared pool.
     */
    private static void touch(View view, int action, float x, float y, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void recordsAStrokeAndHandsBackTheBitmap() {
        SignaturePad pad = new SignaturePad(RuntimeEnvironment.getApplication(), null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(pad);
        // Measuring and laying out give the view its 200 × 100 size, which the bitmap width check
        // and the centre pixel (100, 50) depend on.
        pad.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 200, 100);
        final List<String> heard = new ArrayList<>();
        pad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                heard.add("signed");
            }

            @Override
            public void onClear() {
                heard.add("clear");
            }
        });

        Bitmap blank = pad.getSignatureBitmap();
        assertEquals(200, blank.getWidth());
        assertEquals(Color.WHITE, blank.getPixel(100, 50));

        long t = SystemClock.uptimeMillis();
        // All three events share one down time. The stroke runs along y = 50 from x = 20 to x =
        // 180, so it crosses the checked pixel at (100, 50).
        touch(pad, MotionEvent.ACTION_DOWN, 20, 50, t, t);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 50, t, t + 50);
        touch(pad, MotionEvent.ACTION_UP, 180, 50, t, t + 100);
        assertEquals(List.of("signed"), heard);

        Bitmap signed = pad.getSignatureBitmap();
        assertNotEquals(Color.WHITE, signed.getPixel(100, 50));

        pad.clear();
        assertEquals(List.of("signed", "clear"), heard);
        assertEquals(Color.WHITE, pad.getSignatureBitmap().getPixel(100, 50));
    }
}
