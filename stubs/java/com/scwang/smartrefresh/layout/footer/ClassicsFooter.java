// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter), which
// no registry here serves: the plain text footer shown below the content while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassicsFooter extends LinearLayout {

    private final TextView mTitleText;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(SmartRefreshLayout.STATE_NONE, false);
    }

    /** Shows the text for a state of the owning {@link SmartRefreshLayout}. */
    public void onStateChanged(int state, boolean noMoreData) {
        if (noMoreData) {
            mTitleText.setText("没有更多数据了");
            return;
        }
        switch (state) {
            case SmartRefreshLayout.STATE_RELEASE_TO_LOAD:
                mTitleText.setText("释放立即加载");
                break;
            case SmartRefreshLayout.STATE_LOADING:
                mTitleText.setText("正在加载...");
                break;
            case SmartRefreshLayout.STATE_LOAD_FINISHED:
                mTitleText.setText("加载完成");
                break;
            default:
                mTitleText.setText("上拉加载更多");
                break;
        }
    }
}
