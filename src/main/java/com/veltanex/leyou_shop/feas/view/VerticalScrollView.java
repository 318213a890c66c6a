/*
 * A NestedScrollView that stops claiming a touch gesture once the finger has moved farther
 * sideways than up or down from where it went down. This leaves horizontal drags to scrolling
 * children. In all other cases it uses the normal NestedScrollView interception.
 */
package com.veltanex.leyou_shop.feas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class VerticalScrollView extends NestedScrollView {

    /**
     * The finger's position at ACTION_DOWN. Each later ACTION_MOVE of the same gesture measures
     * its distance from this point.
     */
    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;

            case MotionEvent.ACTION_MOVE:

                // Example: down at (100, 100) and move to (130, 110) gives xDiff 30 and yDiff 10,
                // so the move is not intercepted. Equal distances, such as 20 and 20, still reach
                // super.
                final float xDiff = Math.abs(x - mDownPosX);
                final float yDiff = Math.abs(y - mDownPosY);

                // When the movement on the x axis exceeds the movement
                // on the y axis, do not intercept (leave horizontal drags to children).
                if (xDiff > yDiff) {
                    return false;
                }
        }

        // Handle interception of touch events
        return super.onInterceptTouchEvent(event);
    }

}
