// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter), which
// no registry here serves: the plain text footer shown below the content while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 16);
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
