/*
 * ListView that measures every item so it can sit inside a scrolling parent.
 */
package com.veltanex.leyou_shop.feas.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义ScrollListView 解决ListView在ScrollView中不能完全显示的 问题
 *
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The size is shifted right by 2 because the mode occupies the top two bits; AT_MOST with
        // this limit makes the list report its full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
