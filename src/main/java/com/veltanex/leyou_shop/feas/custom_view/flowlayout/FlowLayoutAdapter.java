package com.veltanex.leyou_shop.feas.custom_view.flowlayout;

import android.content.Context;
import android.view.View;

/**
 * Supplies the items of a FlowLayout: how many, each item, and the view of each.
 */
public abstract class FlowLayoutAdapter {

    private FlowLayout flowLayout;

    public abstract int getItemCount();

    public abstract Object getItem(int position);

    protected abstract View createView(Context context, FlowLayout flowLayout, int position);

    /** Builds the FlowLayout's item views again from the adapter's current data. */
    public void notifyChange() {
        if (flowLayout != null) {
            flowLayout.populate();
        }
    }

    void attach(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }
}
