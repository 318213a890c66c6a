/*
 * A switch drawn entirely in onDraw from the single isOn flag. The view is its own click listener,
 * so a tap flips the flag, redraws and reports onCheck, while writeSwitchButtonState changes the
 * flag silently.
 */
package com.veltanex.leyou_shop.feas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the OnCheckListener; writeSwitchButtonState sets it
 * without telling.
 */
public class SwitchButton extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOn;
    private OnCheckListener onCheckListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /** Shows the state without calling the listener. */
    public void writeSwitchButtonState(boolean isOn) {
        this.isOn = isOn;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        isOn = !isOn;
        invalidate();
        if (onCheckListener != null) {
            onCheckListener.onCheck(isOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50×30 dp default unless the parent's spec is exact or a smaller
        // AT_MOST; at density 2 the default is 100×60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Half the height rounds the track's ends and places the knob's center line.
        float radius = height / 2;
        paint.setColor(isOn ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob is inset by 1/15 of the height: with a height of 60 px the radius is 30 and the
        // knob radius is 26.
        float margin = height / 15;
        // The knob's center is one radius from the right edge when on and from the left edge when
        // off.
        float cx = isOn ? width - radius : radius;
        canvas.drawCircle(cx, radius, radius - margin, paint);
    }

    public interface OnCheckListener {
        void onCheck(boolean isOn);
    }
}
