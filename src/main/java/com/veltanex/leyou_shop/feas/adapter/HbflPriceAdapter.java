/*
 * Binds each list entry, cast to TestOrderEntity.TpPrd, to a row with a name from zexternaltxt and
 * a "¥"-prefixed price from zzdispri.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.TestOrderEntity;

import java.util.List;

public class HbflPriceAdapter extends BaseCommonAdapter {

    private Context mContext;
    /**
     * Raw list shared with the base adapter; every element must be a TpPrd or the cast in bindView
     * throws ClassCastException.
     */
    private List list;

    public HbflPriceAdapter(Context context, List list) {
        super(context, R.layout.item_hbfl_price, list);
        mContext = context;
        this.list = list;
    }

    @Override
    protected Object createViewHolder(View convertView, Object viewHolder) {
        ViewHolder holder = new ViewHolder();
        holder.nameTv = convertView.findViewById(R.id.tv_hbfl_name);
        holder.numTv = convertView.findViewById(R.id.tv_hbfl_price);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        TestOrderEntity.TpPrd mData = (TestOrderEntity.TpPrd) list.get(position);
        // An empty field clears that TextView's text.
        if (!TextUtils.isEmpty(mData.zzdispri)) {
            holder.numTv.setText("¥" + mData.zzdispri);
        } else {
            holder.numTv.setText("");
        }
        if (!TextUtils.isEmpty(mData.zexternaltxt)) {
            holder.nameTv.setText(mData.zexternaltxt);
        } else {
            holder.nameTv.setText("");
        }
    }

    /**
     * Holds the two views found in createViewHolder, so bindView does not have to look them up
     * again.
     */
    public static class ViewHolder {
        TextView nameTv, numTv;
    }
}
