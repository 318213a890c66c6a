/*
 * Gives CountDownButton a transparent background with a red 1 dp border, 4 dp corners and red
 * text. The countdown behaviour is inherited unchanged.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * The countdown button drawn as a red outline (used on the payment screens).
 */
public class CountDownButtonRedOutLine extends CountDownButton {

    public CountDownButtonRedOutLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the parent constructor has applied the layout attributes, so this
        // background and text colour replace the ones the layout set.
        outline(context);
    }

    private void outline(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT);
        // The stroke width is the density cast to int, so it is 1 pixel at density 1.5 and 3
        // pixels at density 3.
        background.setStroke((int) density, Color.parseColor("#ED2D32"));
        background.setCornerRadius(4 * density);
        setBackground(background);
        setTextColor(Color.parseColor("#ED2D32"));
    }
}
