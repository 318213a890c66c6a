/*
 * Clips the web page to a rounded rectangle on every draw, with a corner radius of 10
 * density-independent pixels.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with rounded corners (the web advert window).
 */
public class CircleWebView extends WebView {

    private final Path clipPath = new Path();
    private final float radius;

    public CircleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 10 dp to pixels, so at density 3 the corners get a 30-pixel radius.
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same Path is reused on every draw, so it is emptied first; otherwise the rectangles
        // from earlier draws would stay in it.
        clipPath.reset();
        // the visible window moves with the scroll position
        RectF rect = new RectF(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
