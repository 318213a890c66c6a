/*
 * Binds the pricing rows of an agreement detail into list_item_select_agreement_detail views; each
 * item is a ListBean. The name reads "title:type * quantity". The low-season, high-season and
 * regular prices are multiplied by standardAmt when it is positive; otherwise they are shown as
 * stored. The row's ll_dwj_wrapper section is visible only while the flag set through
 * setIsHighSeason is true.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardDetailRespEntity;
import com.veltanex.leyou_shop.feas.util.CalcUtils;

import java.util.List;

/**
 * T is only passed to the base class. bindView casts each item to ListBean, so the list must hold
 * those beans.
 */
public class SelectAgreementDetailAdapter<T> extends BaseCommonAdapter<T> {
    private List list;
    private Context mContext;

    private class ViewHolder {
        LinearLayout llDwjWrapper;
        TextView tvName;
        TextView tvPriceLow;
        TextView tvPriceHigh;
        TextView tvPriceMid;
    }

    /**
     * Defaults to false, so the wrapper stays hidden until setIsHighSeason(true) is called. The
     * flag is read on each bind, so rows already on screen change only when they are bound again.
     */
    private boolean isHighSeason;

    public SelectAgreementDetailAdapter(Context mContext, List<T> list) {
        super(mContext, R.layout.list_item_select_agreement_detail, list);
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View rootView, Object object) {
        ViewHolder holder = new ViewHolder();
        holder.tvName = (TextView) rootView.findViewById(R.id.list_item_select_agreement_detail_name);
        holder.tvPriceLow = (TextView) rootView.findViewById(R.id.list_item_select_agreement_detail_price_low);
        holder.tvPriceHigh = (TextView) rootView.findViewById(R.id.list_item_select_agreement_detail_price_high);
        holder.tvPriceMid = (TextView) rootView.findViewById(R.id.list_item_select_agreement_detail_price_mid);
        holder.llDwjWrapper = (LinearLayout) rootView.findViewById(R.id.ll_dwj_wrapper);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View rootView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean bean = ((ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean) list.get(position));

        holder.tvName.setText(bean.type);

        // A standardAmt of 0 or less is shown as quantity 1, which matches the unmultiplied prices
        // below. Example: title "A", type "B" and standardAmt 2 give "A:B * 2".
        if (bean.standardAmt > 0) {
            holder.tvName.setText(bean.title + ":" + bean.type + " * " + bean.standardAmt);
        }else {
            holder.tvName.setText(bean.title + ":" + bean.type + " * 1");
        }

        String lowStr, highStr, str;

        // All three prices are scaled by the same quantity. Example: standardAmt 2 and
        // lowSeasonAmt 150 show the result of CalcUtils.multiply for 2 × 150, turned into text
        // with String.valueOf, so the format follows the return type of that call.
        if (bean.standardAmt > 0) {
            lowStr = String.valueOf(CalcUtils.multiply(Double.valueOf(bean.standardAmt), Double.valueOf(bean.lowSeasonAmt)));
            highStr = String.valueOf(CalcUtils.multiply(Double.valueOf(bean.standardAmt), Double.valueOf(bean.highSeasonAmt)));
            str = String.valueOf(CalcUtils.multiply(Double.valueOf(bean.standardAmt), Double.valueOf(bean.amt)));
        } else {
            lowStr = String.valueOf(bean.lowSeasonAmt);
            highStr = String.valueOf(bean.highSeasonAmt);
            str = String.valueOf(bean.amt);
        }
        holder.tvPriceLow.setText(lowStr);
        holder.tvPriceHigh.setText(highStr);
        holder.tvPriceMid.setText(str);

        // Both branches set the visibility, because a recycled row may carry the other state from
        // an earlier item.
        if (!isHighSeason) {
            holder.llDwjWrapper.setVisibility(View.GONE);
        } else {
            holder.llDwjWrapper.setVisibility(View.VISIBLE);
        }
    }

    public void setIsHighSeason(boolean isHighSeason) {
        this.isHighSeason = isHighSeason;
    }
}
