/*
 * Binds each product line of a group-buy order under settlement to a row, loading its picture
 * through PicassoUtils and showing the SKU name and the price prefixed with "¥".
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.GroupBuyCreateOrderEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

/**
 * 团购订单结算适配器
 */
public class GroupBuySettleAdapter extends BaseQuickAdapter<GroupBuyCreateOrderEntity.OrderData.ProList, BaseViewHolder> {
    public GroupBuySettleAdapter() {
        super(R.layout.item_flash_sale_settle);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBuyCreateOrderEntity.OrderData.ProList item) {
        ImageView image = helper.getView(R.id.iv_order_pro_icon);
        PicassoUtils.loadImg(item.picture, image);
        helper.setText(R.id.tv_order_pro_name, item.skuName);
        // The price is joined to "¥" as it stands; a null price would read "¥null".
        helper.setText(R.id.tv_order_pro_price, "¥" + item.price);
    }
}
