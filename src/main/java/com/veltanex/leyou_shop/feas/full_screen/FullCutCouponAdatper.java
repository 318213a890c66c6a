/*
 * Renders platform coupons into items_get_coupon_layout rows through BaseCommonAdapter hooks:
 * createView inflates a row, createViewHolder caches its four text views, and bindView fills them
 * from the Coupon at that position. bindView casts each element to Coupon, so the list must hold
 * only Coupon objects.
 */
package com.veltanex.leyou_shop.feas.full_screen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class FullCutCouponAdatper<T> extends BaseCommonAdapter<T> {

    private List<T> list;
    private Context mContext;

    public FullCutCouponAdatper(Context context, List<T> list) {
        super(context, R.layout.items_get_coupon_layout, list);
        this.mContext = context;
        this.list = list;
    }

    @Override
    protected View createView(int position) {
        return mInflater.inflate(mLayoutId, null);
    }

    @Override
    protected Object createViewHolder(View view, Object o) {
        ViewHolder holder = new ViewHolder();
        holder.djqPrice = view.findViewById(R.id.djq_price);
        holder.tvSpec = view.findViewById(R.id.tv_spec);
        holder.tvTitle = view.findViewById(R.id.list_item_fl_title);
        holder.tvTime = view.findViewById(R.id.list_item_fl_time);
        return holder;
    }

    @Override
    protected void bindView(Object o, int position, View view) {
        ViewHolder holder = (ViewHolder) o;
        final BaPingEntity.DataBean.Coupon djq = (BaPingEntity.DataBean.Coupon) list.get(position);
        // Passes a fixed tag text and the coupon name to UiUtils.getSpannableString to build the
        // title.
        holder.tvTitle.setText(UiUtils.getSpannableString(mContext, "平台券", djq.name));
        holder.tvTime.setText(djq.timeStr);
        holder.djqPrice.setText(djq.amt);
        // minMoney is parsed as a double and truncated. "99.5" gives 99 and shows "满99减". "0.5"
        // gives 0 and hides the label, as null or empty text also does. Text that is not a number
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(djq.minMoney) && Double.valueOf(djq.minMoney).intValue() > 0) {
            holder.tvSpec.setText("满" + Double.valueOf(djq.minMoney).intValue() + "减");
            holder.tvSpec.setVisibility(View.VISIBLE);
        } else {
            holder.tvSpec.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        TextView djqPrice;
        TextView tvSpec;
        TextView tvTitle;
        TextView tvTime;
    }
}
