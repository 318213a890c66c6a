/*
 * Feeds a ListView with one row per order item from a settlement response, showing the item's
 * group discount name and its discount amount as a minus sign, a yuan sign and the price formatted
 * by PriceTool. getView follows the view-holder pattern, so a recycled row keeps its two cached
 * TextViews and only has their text replaced.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PriceTool;

import java.util.List;

/**
 * 选择优惠券-查看原有
 */
public class CouponChooseStatusListAdapter extends BaseAdapter{

    private Activity activity;
    /**
     * Held by reference, not copied. A null list makes getCount return 0, so no row is ever bound
     * against it.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail;
    private final LayoutInflater mInflater;

    public CouponChooseStatusListAdapter(Activity activity, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail) {
        this.activity = activity;
        this.couponDetail = couponDetail;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return couponDetail == null ? 0 : couponDetail.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element, so a caller that needs the bean must
        // index couponDetail.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated only when the ListView offers none to recycle, and its holder is
        // stored as the tag so that the else branch gets back the same TextViews.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_coupon_choose_status_list_layout, parent, false);
            holder = new ViewHolder();
            holder.tvCouponName = convertView.findViewById(R.id.tv_coupon_name);
            holder.tvDiscountMoney = convertView.findViewById(R.id.tv_discount_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCouponName.setText(couponDetail.get(position).groupDiscountName);
        holder.tvDiscountMoney.setText("-¥" + PriceTool.format(couponDetail.get(position).discountPrice));

        return convertView;
    }

    class ViewHolder {
        TextView tvCouponName;
        TextView tvDiscountMoney;
    }

}
