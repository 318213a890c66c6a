/*
 * Binds each goods line of a consumer order to one row of the goods list layout: the SKU picture
 * loaded through PicassoUtils, the SKU name, the line amount formatted by PriceTool behind a yuan
 * sign, and the quantity behind an "x".
 */
package com.veltanex.leyou_shop.feas.activity.order.consumerOrder;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.ConsumerOrderDetailEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;

/**
 * Goods lines of a consumer order: picture, name, line amount and quantity.
 */
public class ConsumerOrderDetailListAdapter extends BaseQuickAdapter<ConsumerOrderDetailEntity.ConsumerOrderDetail.OrderskuDtoListBean, BaseViewHolder> {

    public ConsumerOrderDetailListAdapter() {
        super(R.layout.item_dsd_order_detail_goods_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumerOrderDetailEntity.ConsumerOrderDetail.OrderskuDtoListBean item) {
        ImageView img = helper.getView(R.id.list_item_product_img);
        PicassoUtils.loadImg(item.skuPicture, img);
        helper.setText(R.id.list_item_product_sp_name, item.skuName);
        // The view whose id says price is given sumAmt, the amount of the whole line, so three of
        // one SKU show the three-unit total.
        helper.setText(R.id.list_item_product_sp_price, "\uffe5" + PriceTool.format(item.sumAmt));
        helper.setText(R.id.list_item_product_sp_num, "x" + item.skuAmt);
    }
}
