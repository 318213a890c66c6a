/*
 * Binds each OrderItemListBean of a free-goods list to a row showing the SKU image through
 * PicassoUtils, the SKU name and the quantity. BaseQuickAdapter inflates and recycles the rows.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class DsdOrderSubFreeGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {

    private Context mContext;

    public DsdOrderSubFreeGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_free_goods_list_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {

        ImageView img = helper.getView(R.id.list_item_product_img);
        PicassoUtils.loadImg(item.skuImage, img);
        helper.setText(R.id.list_item_product_sp_name, item.skuName);
        // The quantity is written as x followed by amount, so an amount of 3 shows as x3.
        helper.setText(R.id.list_item_product_sp_spec, "x" + item.amount);

    }
}
