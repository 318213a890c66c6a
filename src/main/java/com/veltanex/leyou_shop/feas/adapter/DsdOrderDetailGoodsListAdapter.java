/*
 * Binds each OrderItemListBean of an order's goods list to a row showing the SKU image loaded by
 * PicassoUtils, the SKU name, and actualPrice formatted into the price view by
 * PriceTool.scaleFormatSign. BaseQuickAdapter handles inflating and recycling
 * item_dsd_order_detail_goods_list_layout.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;

public class DsdOrderDetailGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {

    private Context mContext;

    public DsdOrderDetailGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_detail_goods_list_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {

        ImageView img = helper.getView(R.id.list_item_product_img);
        TextView tvName = helper.getView(R.id.list_item_product_sp_name);
        TextView tvPrice = helper.getView(R.id.list_item_product_sp_price);

        // Image loading and price formatting are handed off, so how a null or empty skuImage or
        // actualPrice appears depends on PicassoUtils and PriceTool.
        PicassoUtils.loadImg(item.skuImage, img);
        tvName.setText(item.skuName);
        PriceTool.scaleFormatSign(item.actualPrice, tvPrice);
    }
}
