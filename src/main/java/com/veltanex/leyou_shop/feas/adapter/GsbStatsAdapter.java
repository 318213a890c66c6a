/*
 * Shows a list of statistics rows, each built from up to two title/value pairs in rebGsbOdpDto.
 * Entry 0 fills the price pair, entry 1 fills the count pair, and any later entries are skipped.
 * Non-empty values are colored with common_red through UiUtils.textSpanColorssss. Each of the two
 * row sections gets a click listener that passes the row's data to intentDetail with type 0 or
 * type 1.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.FanLiQuanTongJiRespEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

/**
 * 返利券统计列表
 */
public class GsbStatsAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * Same list handed to the base adapter; bindView casts its items to GsbStats, so any other
     * element type throws ClassCastException.
     */
    private List<T> result;
    public Context mContext;

    public GsbStatsAdapter(Context context, List<T> result) {
        super(context, R.layout.gsb_stats_items, result);
        this.result = result;
        this.mContext = context;
    }

    @Override
    protected Object createViewHolder(View convertView, Object viewHolder) {
        ViewHolder holder = new ViewHolder();
        holder.djLayout = convertView.findViewById(R.id.gsb_stats_items_dj_layout);
        holder.cpLayout = convertView.findViewById(R.id.gsb_stats_items_cp_layout);
        holder.priceNameTv = convertView.findViewById(R.id.gsb_stats_items_price_name);
        holder.priceTv = convertView.findViewById(R.id.gsb_stats_items_price);
        holder.numNameTv = convertView.findViewById(R.id.gsb_stats_items_num_name);
        holder.numTv = convertView.findViewById(R.id.gsb_stats_items_num);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        final FanLiQuanTongJiRespEntity.GsbStats mData = (FanLiQuanTongJiRespEntity.GsbStats) result.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        // With a null or empty rebGsbOdpDto neither pair is set here.
        if (mData.rebGsbOdpDto != null && mData.rebGsbOdpDto.size() > 0) {
            for (int i = 0; i < mData.rebGsbOdpDto.size(); i++) {
                if (i == 0) {
                    holder.priceNameTv.setText(mData.rebGsbOdpDto.get(i).title);
                    if (!TextUtils.isEmpty(mData.rebGsbOdpDto.get(i).value)) {
                        // Span bounds are 0 and value.length() - 1; for a three-character value
                        // such as "12元" they are 0 and 2.
                        UiUtils.textSpanColorssss(holder.priceTv, mData.rebGsbOdpDto.get(i).value, ContextCompat.getColor(mContext, R.color.common_red), 0, mData.rebGsbOdpDto.get(i).value.length() - 1);
                    }
                } else if (i == 1) {
                    holder.numNameTv.setText(mData.rebGsbOdpDto.get(i).title);
                    if (!TextUtils.isEmpty(mData.rebGsbOdpDto.get(i).value)) {
                        UiUtils.textSpanColorssss(holder.numTv, mData.rebGsbOdpDto.get(i).value, ContextCompat.getColor(mContext, R.color.common_red), 0, mData.rebGsbOdpDto.get(i).value.length() - 1);
                    }
                }
            }
        }

        // Listeners are replaced on every bind so that each one captures the mData of the current
        // position.
        holder.djLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentDetail(mData, 0);
            }
        });
        holder.cpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentDetail(mData, 1);
            }
        });

    }

    private void intentDetail(FanLiQuanTongJiRespEntity.GsbStats data, int type) {
    }

    private class ViewHolder {
        private LinearLayout djLayout, cpLayout;
        private TextView priceNameTv, priceTv, numNameTv, numTv;
    }
}
