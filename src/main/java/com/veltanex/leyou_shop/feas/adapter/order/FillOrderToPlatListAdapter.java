/*
 * Binds each goods group of the order info to a row with its title and a nested non-scrolling list
 * built from the group's pros. Each bind creates a new FillOrderPlatGoodsListAdapter with the
 * Context stored at construction.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;

public class FillOrderToPlatListAdapter extends BaseQuickAdapter<OrderInfoEntity.OrderInfoData.AllGoodsListDTO, BaseViewHolder> {

    private Context mContext;

    public FillOrderToPlatListAdapter(Context mContext) {
        super(R.layout.items_fill_order_plat_layout);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoEntity.OrderInfoData.AllGoodsListDTO entity) {
        helper.setText(R.id.title_text, entity.title);
        ListViewNoScroll listViewForScrollView = helper.getView(R.id.pro_list);

        // Setting a fresh adapter every time keeps a reused row from showing the previous group's
        // goods.
        FillOrderPlatGoodsListAdapter fillOrderPlatGoodsListAdapter = new FillOrderPlatGoodsListAdapter(mContext, entity.pros);
        listViewForScrollView.setAdapter(fillOrderPlatGoodsListAdapter);

    }
}
