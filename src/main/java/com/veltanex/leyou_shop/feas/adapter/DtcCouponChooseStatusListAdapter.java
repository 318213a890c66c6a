/*
 * Lists the coupons applied to an order in a ListView, one row per OrderItemListBean, showing a
 * coupon kind label and the amount deducted. getView inflates
 * item_coupon_choose_status_list_layout only for a new row. It caches the two text views in a
 * ViewHolder held as the view tag and rebinds both texts on each call.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PriceTool;

import java.util.List;

public class DtcCouponChooseStatusListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private Activity activity;
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail;

    public DtcCouponChooseStatusListAdapter(Activity activity, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail) {
        this.activity = activity;
        this.couponDetail = couponDetail;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null couponDetail counts as empty, so getView never indexes into it.
        return couponDetail == null ? 0 : couponDetail.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_coupon_choose_status_list_layout, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.tvCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            viewHolder.tvDiscountMoney = (TextView) convertView.findViewById(R.id.tv_discount_money);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // TextUtils.equals accepts null, so the label is chosen without a null check. Type "H"
        // gets 代金券, "I" gets 折扣券, and every other value, null included, falls through to 产品券.
        if (TextUtils.equals(couponDetail.get(position).type, "H")) {
            viewHolder.tvCouponName.setText("代金券");
        } else if (TextUtils.equals(couponDetail.get(position).type, "I")){
            viewHolder.tvCouponName.setText("折扣券");
        } else {
            viewHolder.tvCouponName.setText("产品券");
        }
        // Puts a minus and the yen sign in front of the PriceTool.format result, giving for
        // example -¥10.00 when it returns 10.00.
        viewHolder.tvDiscountMoney.setText("-" + "¥" + PriceTool.format(couponDetail.get(position).discountPrice));

        return convertView;
    }

    class ViewHolder {
        TextView tvCouponName;
        TextView tvDiscountMoney;
    }
}
