/*
 * Binds the goods a coupon can be used on into rows of item_live_coupon_product, loading each
 * item's picture into the icon through PicassoUtils and showing its name beside it.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponDetailEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class LiveCouponProductAdapter extends BaseQuickAdapter<LiveCouponDetailEntity.LiveCouponDetailData.UseGoods, BaseViewHolder> {
    public LiveCouponProductAdapter() {
        super(R.layout.item_live_coupon_product);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveCouponDetailEntity.LiveCouponDetailData.UseGoods useGoods) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_order_pro_icon);
        // The picture URL is passed to PicassoUtils unchanged, and it fills the row's image view.
        PicassoUtils.loadImg(useGoods.picture, imageView);
        baseViewHolder.setText(R.id.pro_group_name, useGoods.name);
    }
}
