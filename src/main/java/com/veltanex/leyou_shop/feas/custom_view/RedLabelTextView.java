/*
 * A small red badge with white 10 sp text. setNum caps numeric counts at "99+" and shows anything
 * else unchanged.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red round badge with a count in it; counts above 99 show as "99+".
 */
public class RedLabelTextView extends TextView {

    public RedLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // An 8 dp radius with a 16 dp minimum height makes a single digit a circle and longer text
        // a rounded bar.
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNum(String num) {
        String shown = num;
        try {
            // The text is trimmed before parsing: "120" and " 100 " show as "99+", while "99" and
            // "-3" show as given.
            if (Integer.parseInt(num.trim()) > 99) {
                shown = "99+";
            }
        } catch (NumberFormatException | NullPointerException e) {
            // not a count: shown as given
        }
        // Text that is not a number, and null, reach this line unchanged.
        setText(shown);
    }
}
