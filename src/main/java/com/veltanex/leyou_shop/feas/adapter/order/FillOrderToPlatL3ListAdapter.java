/*
 * Binds each settlement group of a goods list to one row: the group's name, an optional promotion
 * line, and a nested non-scrolling list of that group's goods. Every bind builds a fresh
 * FillOrderPlatGoodsListL3Adapter over the group's goodsList, using the Context given to the
 * constructor.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderSettleL3RespEntity;

public class FillOrderToPlatL3ListAdapter extends BaseQuickAdapter<NewDsdOrderSettleL3RespEntity.DataBean.GoodsListDTO, BaseViewHolder> {

    private Context mContext;

    public FillOrderToPlatL3ListAdapter(Context mContext) {
        super(R.layout.items_fill_order_plat_layout_l3);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDsdOrderSettleL3RespEntity.DataBean.GoodsListDTO entity) {
        helper.setText(R.id.title_text, entity.itemName);
        // Both branches set visibility explicitly, so a reused row never keeps a promotion line
        // from an earlier group; null or empty text hides it.
        if (TextUtils.isEmpty(entity.promotionDescription)) {
            helper.setVisible(R.id.title_text_promotion, false);
        } else {
            helper.setVisible(R.id.title_text_promotion, true);
            helper.setText(R.id.title_text_promotion, entity.promotionDescription);
        }

        ListViewNoScroll listViewForScrollView = helper.getView(R.id.pro_list);

        // A new inner adapter on each bind replaces whatever list the reused row showed before.
        FillOrderPlatGoodsListL3Adapter fillOrderPlatGoodsListAdapter = new FillOrderPlatGoodsListL3Adapter(mContext, entity.goodsList);
        listViewForScrollView.setAdapter(fillOrderPlatGoodsListAdapter);

    }
}
