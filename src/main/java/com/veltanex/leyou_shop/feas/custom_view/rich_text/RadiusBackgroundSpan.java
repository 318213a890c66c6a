/*
 * Draws its text inside a filled rounded box of a fixed height, widened by the corner radius on
 * each side. getSize stores the width in mSize and draw reuses it, so draw relies on getSize
 * having run first.
 */
package com.veltanex.leyou_shop.feas.custom_view.rich_text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {
    
    private int height;
    
    public RadiusBackgroundSpan(int mColor, int mTextColor, int mRadius, int height) {
        this.mColor = mColor;
        this.mRadius = mRadius;
        this.mTextColor = mTextColor;
        this.height = height;
    }
    
    private int mColor;
    private int mSize;
    private int mRadius;
    private int mTextColor;
    
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the text width plus one radius per side, e.g. 40px of text with radius 6 gives
        // 52.
        mSize = (int) (paint.measureText(text, start, end) + (mRadius * 2));
        return mSize;
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(mColor);
        paint.setAntiAlias(true);
        float textHeight = paint.descent() - paint.ascent();
        // Extra height beyond the font's ascent-to-descent. Raising the box top by it makes the
        // box exactly height tall.
        float textOffsetHeight = height - textHeight;
        RectF oval = new RectF(x, y + paint.ascent() - textOffsetHeight, x + mSize, y + paint.descent());
        canvas.drawRoundRect(oval, mRadius, mRadius, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + mRadius, y - (textOffsetHeight / 2), paint);
    }
}
