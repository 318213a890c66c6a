/*
 * Defers a subclass's first data load until its view exists and it is visible to the user;
 * subclasses supply the layout id, the view setup and the load. onViewCreated runs init() and
 * marks the view ready, and setUserVisibleHint records visibility. Both then call isCanLoadData,
 * which runs lazyLoad() only when both flags are set, whichever event comes last.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;

public abstract class LazyLoadFragment extends BaseHttpFragment {

    private boolean isInitView = false;  // 是否与View建立起映射关系
    private boolean isVisible = false;   // 是否可见
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and cached, so a recreated view reuses the same layout and onViewCreated
        // re-arms the load.
        if (rootView == null) {
            rootView = inflater.inflate(setContentView(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        isInitView = true;
        isCanLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            isCanLoadData();
        } else {
            isVisible = false;
        }
    }

    private void isCanLoadData() {
        if (isInitView && isVisible) {
            lazyLoad();
            isInitView = false;     //如果这里不=false,当切回此fragment时会重复调用lazyload()
            isVisible = false;
        }
    }

    //初始化组件(最好设置监听器等)
    protected abstract void init();

    //懒加载方案
    protected abstract void lazyLoad();

    //返回设置的xml布局文件
    protected abstract int setContentView();
}
