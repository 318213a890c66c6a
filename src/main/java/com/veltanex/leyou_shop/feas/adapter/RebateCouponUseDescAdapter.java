/*
 * Shows coupon usage notes, one string per row, each put into the tv_use_desc view of the row
 * layout. The adapter shows text only, and convert sets no click handlers.
 */
package com.veltanex.leyou_shop.feas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;

/**
 * 优惠券使用说明
 */

public class RebateCouponUseDescAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private RebateCouponUseDescAdapter.CouponProductAddCartListener couponProductAddCartListener;

    public RebateCouponUseDescAdapter() {
        super(R.layout.item_coupon_use_desc);
    }

    public void setCouponProductAddCartListener(CouponProductAddCartListener couponProductAddCartListener) {
        this.couponProductAddCartListener = couponProductAddCartListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        // A null string shows as empty text, since TextView treats null as empty.
        helper.setText(R.id.tv_use_desc, item);
    }

    public interface CouponProductAddCartListener {
        void couponProductAddCartClick();
    }

}
