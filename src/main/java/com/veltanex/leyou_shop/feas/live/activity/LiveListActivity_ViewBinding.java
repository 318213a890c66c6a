/*
 * Binds LiveListActivity's tab layout and pager fields to views found by id, and clears them again
 * on unbind. Lookups go through ButterKnife's findRequiredViewAsType, which fails at once when a
 * view is missing or of the wrong type.
 */
package com.veltanex.leyou_shop.feas.live.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;

public class LiveListActivity_ViewBinding implements Unbinder {
    private LiveListActivity target;

    public LiveListActivity_ViewBinding(LiveListActivity target) {
        // With no source view given, the window's decor view is searched, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    public LiveListActivity_ViewBinding(LiveListActivity target, View source) {
        this.target = target;

        target.sTabLayout = Utils.findRequiredViewAsType(source, R.id.s_tab_layout, "field 'sTabLayout'", SlidingTabLayout.class);
        target.cdpOrdersPager = Utils.findRequiredViewAsType(source, R.id.fragment_pager, "field 'cdpOrdersPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        LiveListActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sTabLayout = null;
        target.cdpOrdersPager = null;
    }
}
