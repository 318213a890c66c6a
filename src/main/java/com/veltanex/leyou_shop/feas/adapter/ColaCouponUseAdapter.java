/*
 * Shows ColaCoupons entries that can be chosen, each with a checkbox image. convert draws the
 * checkbox from item.isChoose, then fills in the validity, title, rule text, type label, amount
 * and pay type. The type code decides the label and how the amount is drawn. The add-to-cart
 * listener can be set here, but binding never calls it.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ColaCouponsEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class ColaCouponUseAdapter extends BaseQuickAdapter<ColaCouponsEntity.ColaCoupons, BaseViewHolder> {
    private ColaCouponUseAdapter.CouponProductAddCartListener couponProductAddCartListener;

    public ColaCouponUseAdapter() {
        super(R.layout.list_item_cola_coupon_use);
    }

    public void setCouponProductAddCartListener(ColaCouponUseAdapter.CouponProductAddCartListener couponProductAddCartListener) {
        this.couponProductAddCartListener = couponProductAddCartListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ColaCouponsEntity.ColaCoupons item) {
        ImageView ivChoose = helper.getView(R.id.list_item_fl_choose);
        TextView tvQType = helper.getView(R.id.tv_q_type);
        TextView tvType = helper.getView(R.id.tv_type);
        TextView djqPrice = helper.getView(R.id.djq_price);
        TextView listItemFlTime = helper.getView(R.id.list_item_fl_time);
        TextView listItemFlTitle = helper.getView(R.id.list_item_fl_title);
        TextView listItemFlContent = helper.getView(R.id.list_item_fl_content);

        TextView listItemPayType = helper.getView(R.id.list_item_pay_type);
        // The checkbox only mirrors isChoose; the image changes when the item is bound again after
        // isChoose changes.
        if (item.isChoose) {
            ivChoose.setImageResource(R.drawable.iv_checkbox_checked);
        }else{
            ivChoose.setImageResource(R.drawable.iv_checkbox_unchecked);
        }
        listItemFlTime.setText("有效期: " + item.timeStr);
        listItemFlTitle.setText(item.name);
        // Type "P" shows the rule text, the product-coupon label and the amount as plain text.
        if (TextUtils.equals("P", item.type)) {
            listItemFlContent.setText(item.useRuleStr);
            tvType.setText("产品券");
            djqPrice.setText(item.money);

        } else if (TextUtils.equals("M", item.type)) { //优惠券
            listItemFlContent.setText(item.useRuleStr);
            tvType.setText("代金券");
            UiUtils.textSpanSize1(djqPrice, item.money, item.money.length() - 1, item.money.length());

        }

        // The pay type is set for every type, after a fixed label.
        listItemPayType.setText("支付方式：" + item.payType);
    }


    public interface CouponProductAddCartListener {

        void couponProductAddCartClick();
    }
}
