/*
 * Wraps an untyped data list in a multi-item quick adapter. Both binding hooks, convert and
 * onBindViewHolder, are overridden with empty bodies, so this class binds no item data into its
 * views.
 */
package com.veltanex.leyou_shop.feas.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ContractRequestListAdapter extends BaseMultiItemQuickAdapter {
    public ContractRequestListAdapter(List data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
