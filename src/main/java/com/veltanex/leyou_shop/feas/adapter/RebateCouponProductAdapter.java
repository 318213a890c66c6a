/*
 * Lists the product groups of a coupon, one CouponDetailEntity.CouponDetail.GroupList per row.
 * Each row shows the picture, the group name and how many units are already in the cart. The
 * minimum purchase line shows only when the adapter's type is "M". The add button passes the row
 * position and the group's ids and cart count to the registered listener, which adds the goods to
 * the cart.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.CouponDetailEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

/**
 * 优惠券商品列表，可加入购物车
 */

public class RebateCouponProductAdapter extends BaseQuickAdapter<CouponDetailEntity.CouponDetail.GroupList, BaseViewHolder> {

    private CouponProductAddCartListener couponProductAddCartListener;
    /**
     * Fixed at construction and compared with "M" on every bind.
     */
    private String type;

    public RebateCouponProductAdapter(String type) {
        super(R.layout.item_coupon_product);
        this.type = type;
    }

    /**
     * Must be set before the add button is tapped, because the click handler calls it directly.
     */
    public void setCouponProductAddCartListener(CouponProductAddCartListener couponProductAddCartListener) {
        this.couponProductAddCartListener = couponProductAddCartListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CouponDetailEntity.CouponDetail.GroupList item) {

        ImageView iv = helper.getView(R.id.iv_order_pro_icon);
        PicassoUtils.loadImg(item.picture, iv);
        helper.setText(R.id.pro_group_name, item.groupName);
        // setGone hides the view when its flag is true, so type "M" gives false and the line
        // shows, while any other type, including null, hides it.
        helper.setGone(R.id.tv_min_num_buy, !TextUtils.equals(type, "M"));
        // Appending "" turns amt into text, e.g. amt 3 gives "必购数量：3".
        helper.setText(R.id.tv_min_num_buy, "必购数量：" + item.amt + "");
        helper.setText(R.id.tv_cat_num, "已添加" + item.cartAmt + "件");
        helper.getView(R.id.cat_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read from the item when the button is tapped, so a cartAmt
                // changed on the same object since binding is sent as it is then, while the
                // position is taken from the holder at that moment.
                couponProductAddCartListener.couponProductAddCartClick(helper.getAdapterPosition(), item.groupId, item.goodsSource, item.cartAmt);
            }
        });
    }

    public interface CouponProductAddCartListener {
        void couponProductAddCartClick(int position, String groupId, String goodsSource, String cartAmt);
    }

}
