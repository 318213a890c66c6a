// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader), which
// no registry here serves: the plain text header shown above the content while pulling/refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 20);
        onStateChanged(SmartRefreshLayout.STATE_NONE);
    }

    /** Shows the text for a state of the owning {@link SmartRefreshLayout}. */
    public void onStateChanged(int state) {
        switch (state) {
            case SmartRefreshLayout.STATE_PULL_DOWN:
                mTitleText.setText("下拉可以刷新");
                break;
            case SmartRefreshLayout.STATE_RELEASE_TO_REFRESH:
                mTitleText.setText("释放立即刷新");
                break;
            case SmartRefreshLayout.STATE_REFRESHING:
                mTitleText.setText("正在刷新...");
                break;
            case SmartRefreshLayout.STATE_REFRESH_FINISHED:
                mTitleText.setText("刷新完成");
                break;
            case SmartRefreshLayout.STATE_REFRESH_FAILED:
                mTitleText.setText("刷新失败");
                break;
            default:
                mTitleText.setText("下拉可以刷新");
                break;
        }
    }
}
