/*
 * Binds the category column of the agreement picker; each ItemResultsBean shows its title. The
 * selected item gets a visible indicator line and red text, and the others get black text with the
 * line invisible. The required tag appears only when required equals "1".
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardDetailRespEntity;

import java.util.List;

public class SelectAgreementLeftAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * Holds ItemResultsBean items; bindView casts each one, whatever T is.
     */
    private List list;
    private Context mContext;

    private class ViewHolder {
        LinearLayout layout;
        TextView tvName;
        TextView tvTypeTag;
        View line;
    }

    public SelectAgreementLeftAdapter(Context mContext, List<T> list) {
        super(mContext, R.layout.list_item_select_aggrement_left, list);
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View rootView, Object object) {
        ViewHolder holder = new ViewHolder();
        holder.layout = (LinearLayout) rootView.findViewById(R.id.list_item_select_agreement_left_name_layout);
        holder.line = rootView.findViewById(R.id.list_item_select_agreement_left_name_line);
        holder.tvName = (TextView) rootView.findViewById(R.id.list_item_select_agreement_left_name);
        holder.tvTypeTag = (TextView) rootView.findViewById(R.id.tv_required_type);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View rootView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ContractStandardDetailRespEntity.DataBean.ItemResultsBean item = ((ContractStandardDetailRespEntity.DataBean.ItemResultsBean) list.get(position));
        holder.tvName.setText(item.title);
        // Both branches set the line and the text colour, because a recycled view may still carry
        // the other state from an earlier item.
        if (item.isSelected) {
            holder.line.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
        } else {
            // INVISIBLE keeps the line's space, so selected and unselected rows keep the same
            // height.
            holder.line.setVisibility(View.INVISIBLE);
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));

        }
        // TextUtils.equals accepts null, so a missing value, "0" or any other string hides the
        // tag; only "1" shows it.
        if (TextUtils.equals(item.required, "0")) {
            holder.tvTypeTag.setVisibility(View.GONE);
        } else if (TextUtils.equals(item.required, "1")) {
            holder.tvTypeTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvTypeTag.setVisibility(View.GONE);
        }


    }
}
