/*
 * Binds coupon rows for a coupon selection list built on BaseQuickAdapter, one
 * NewDsdCouponRespEntity.DataBean per row. convert fills in the validity dates, name and source,
 * then rewrites the title and amount from couponType. Last, it styles the row as selectable or
 * unavailable from the item's isUse and isChoose flags. Selection state lives only in those item
 * flags, not in the adapter.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.NewDsdCouponRespEntity;

public class DsdColaCouponUseAdapter extends BaseQuickAdapter<NewDsdCouponRespEntity.DataBean, BaseViewHolder> {

    private CouponProductAddCartListener couponProductAddCartListener;

    public void setCouponProductAddCartListener(CouponProductAddCartListener couponProductAddCartListener) {
        this.couponProductAddCartListener = couponProductAddCartListener;
    }

    public DsdColaCouponUseAdapter() {
        super(R.layout.list_item_cola_coupon_use_dsd);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDsdCouponRespEntity.DataBean item) {
        LinearLayout layout = helper.getView(R.id.cart_money_layout);
        ImageView ivChoose = helper.getView(R.id.list_item_fl_choose);
        TextView tvQType = helper.getView(R.id.tv_q_type);
        TextView tvType = helper.getView(R.id.tv_type);
        TextView tvDjqPrice = helper.getView(R.id.djq_price);
        TextView tvTime = helper.getView(R.id.list_item_fl_time);
        TextView tvTitle = helper.getView(R.id.list_item_fl_title);
        TextView tvCouponFrom = helper.getView(R.id.tv_coupon_from);

        // Shows the validity range as effectiveDate - expirationDate, exactly as the item gives
        // them.
        tvTime.setText("有效期: " + item.effectiveDate + " - " + item.expirationDate);
        tvTitle.setTextColor(mContext.getResources().getColor(R.color.comment_text_color));
        tvTitle.setText(item.couponName);
        // The source label is hidden when couponSourceType is null or empty, so a recycled row
        // does not keep an earlier coupon's source.
        if (!TextUtils.isEmpty(item.couponSourceType)) {
            tvCouponFrom.setVisibility(View.VISIBLE);
            tvCouponFrom.setText("来源" + item.couponSourceType);
        } else {
            tvCouponFrom.setVisibility(View.GONE);
        }

        // Replaces the couponName title set above. For type "1" with thresholdValue 100 and
        // discountValue 10, the title reads 满100元减10元 and the amount reads 10元. Type "2" counts in
        // 箱, and type "3" shows the amount with 折. Any other type keeps couponName as the title
        // and leaves the type and amount views unchanged.
        if (TextUtils.equals("2", item.couponType)) {
            tvType.setText("产品券");
            tvTitle.setText("满" + item.thresholdValue + "箱减" + item.discountValue + "箱");
            tvDjqPrice.setText(item.discountValue+"箱");
        } else if (TextUtils.equals("1", item.couponType)) {
            tvType.setText("代金券");
            tvTitle.setText("满" + item.thresholdValue + "元减" + item.discountValue + "元");
            tvDjqPrice.setText(item.discountValue+"元");
        } else if (TextUtils.equals("3", item.couponType)) {
            tvType.setText("折扣券");
            tvTitle.setText("满" + item.thresholdValue + "元减" + item.discountValue + "元");
            tvDjqPrice.setText(item.discountValue+"折");
        }


        // Usable coupons get the red background and a clickable checkbox whose icon follows
        // isChoose. Others get the gray background, the disabled icon and gray title text. Both
        // branches set the title color, so a reused row never carries the other state's color.
        if (item.isUse) {
            layout.setBackgroundResource(R.drawable.quan_red);
            ivChoose.setEnabled(true);
            ivChoose.setClickable(true);
            if (item.isChoose) {
                ivChoose.setImageResource(R.drawable.iv_checkbox_checked);
            }
            else {
                ivChoose.setImageResource(R.drawable.iv_checkbox_unchecked);
            }

            tvTitle.setTextColor(mContext.getResources().getColor(R.color.comment_text_color));
        }
        else {
            layout.setBackgroundResource(R.drawable.quan_gray);
            ivChoose.setImageResource(R.drawable.icon_unable);
            ivChoose.setEnabled(false);
            ivChoose.setClickable(false);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        }
    }

    /**
     * A callback with no arguments, supplied through setCouponProductAddCartListener.
     */
    public interface CouponProductAddCartListener {
        void couponProductAddCartClick();
    }
}
