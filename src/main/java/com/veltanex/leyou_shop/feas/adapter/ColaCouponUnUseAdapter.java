/*
 * Shows ColaCoupons entries in a list of coupons that cannot be used. For each item, convert fills
 * in the validity, title, rule text and pay type, and picks the type label and amount from the
 * type code. The add-to-cart listener can be set here, but convert does not call it.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ColaCouponsEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class ColaCouponUnUseAdapter extends BaseQuickAdapter<ColaCouponsEntity.ColaCoupons, BaseViewHolder> {
    private ColaCouponUnUseAdapter.CouponProductAddCartListener couponProductAddCartListener;

    public ColaCouponUnUseAdapter() {
        super(R.layout.list_item_cola_coupon_un_use);
    }

    public void setCouponProductAddCartListener(ColaCouponUnUseAdapter.CouponProductAddCartListener couponProductAddCartListener) {
        this.couponProductAddCartListener = couponProductAddCartListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ColaCouponsEntity.ColaCoupons item) {
        TextView tvQType = helper.getView(R.id.tv_q_type);
        TextView tvType = helper.getView(R.id.tv_type);
        TextView djqPrice = helper.getView(R.id.djq_price);
        TextView listItemFlTime = helper.getView(R.id.list_item_fl_time);
        TextView listItemFlTitle = helper.getView(R.id.list_item_fl_title);
        TextView listItemFlContent = helper.getView(R.id.list_item_fl_content);
        TextView tvUnavailable = helper.getView(R.id.tv_unavailable);
        TextView listItemPayType = helper.getView(R.id.list_item_pay_type);

        // Validity, title and rule text are set for every coupon; only the type label and amount
        // depend on the type code.
        listItemFlTime.setText("有效期: " + item.timeStr);
        listItemFlTitle.setText(item.name);
        listItemFlContent.setText(item.useRuleStr);
        // Type "P" gets the product-coupon label and the amount as plain text.
        if (TextUtils.equals("P", item.type)) {
            tvType.setText("产品券");
            djqPrice.setText(item.money);

        } else if (TextUtils.equals("M", item.type)) { //优惠券

            // Type "M" passes the range from length - 1 to length to textSpanSize1, so only the
            // last character of money is covered; for "50" that is index 1 to 2. Any other type
            // leaves the label and amount alone.
            UiUtils.textSpanSize1(djqPrice, item.money, item.money.length() - 1, item.money.length());

            tvType.setText("代金券");

        }

        // The pay type is shown after a fixed label.
        listItemPayType.setText("支付方式：" + item.payType);
    }


    public interface CouponProductAddCartListener {

        void couponProductAddCartClick();
    }
}
