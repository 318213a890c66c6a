package com.veltanex.leyou_shop.feas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that does not scroll by touch: touches go to its rows and its touch listener,
 * and the page around it scrolls instead.
 */
public class NoTouchRecycleView extends RecyclerView {

    public NoTouchRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
