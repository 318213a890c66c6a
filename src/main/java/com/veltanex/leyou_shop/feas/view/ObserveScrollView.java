/*
 * A ScrollView that passes each onScrollChanged to an optional ScrollListener after the base class
 * has handled it.
 */
package com.veltanex.leyou_shop.feas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll position change to its ScrollListener.
 */
public class ObserveScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as usual. l and t are the new offsets, and oldl
        // and oldt are the previous ones.
        if (scrollListener != null) {
            scrollListener.scrollOritention(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void scrollOritention(int l, int t, int oldl, int oldt);
    }
}
