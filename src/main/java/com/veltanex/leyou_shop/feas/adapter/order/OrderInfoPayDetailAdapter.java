/*
 * Fills one row per PayDetails with four label/value pairs (amount, discount, actual payment and
 * the zk pair), copying each field directly into its TextView without formatting.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;

public class OrderInfoPayDetailAdapter extends BaseQuickAdapter<OrderInfoEntity.OrderInfoData.PayDetails, BaseViewHolder> {
    private final Context mContext;

    public OrderInfoPayDetailAdapter(Context context) {
        super(R.layout.item_order_infopay_detail_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoEntity.OrderInfoData.PayDetails item) {
        helper.setText(R.id.tv_money_title, item.modelName);
        helper.setText(R.id.tv_money_value, item.modelValue);
        helper.setText(R.id.tv_coupon_title, item.discountName);
        helper.setText(R.id.tv_coupon_value, item.discountValue);
        helper.setText(R.id.tv_reality_title, item.defrayName);
        helper.setText(R.id.tv_reality_value, item.defrayValue);
        helper.setText(R.id.tv_zk_name, item.zkName);
        helper.setText(R.id.tv_zk_value, item.zkValue);
    }

}
