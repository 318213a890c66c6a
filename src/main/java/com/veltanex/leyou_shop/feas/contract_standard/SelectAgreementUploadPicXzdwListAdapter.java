/*
 * Binds a list of monthly bonus records to rows that show each record's month and bonus text, with
 * createViewHolder caching the two text views and bindView filling them by position.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardLogDetailRespEntity;

import java.util.List;

public class SelectAgreementUploadPicXzdwListAdapter<T> extends BaseCommonAdapter<T> {

    private List list;
    private Context mContext;


    public SelectAgreementUploadPicXzdwListAdapter(Context context, List<T> listData) {
        super(context, R.layout.list_item_select_agreement_upload_pic_xzdw_list, listData);
        this.list = listData;
        mContext = context;
    }

    private class ViewHolder {
        TextView tvMonth;  // 月份
        TextView tvAmount; // 奖励
    }

    @Override
    protected Object createViewHolder(View convertView, Object data) {
        ViewHolder vh = new ViewHolder();
        vh.tvMonth = (TextView) convertView.findViewById(R.id.list_item_select_agreement_upload_pic_list_month);
        vh.tvAmount = (TextView) convertView.findViewById(R.id.list_item_select_agreement_upload_pic_list_amount);

        return vh;
    }


    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        final ViewHolder vh = (ViewHolder) viewHolder;

        // The raw list must hold DotBonus elements, otherwise this cast throws ClassCastException
        // when the row is bound.
        final ContractStandardLogDetailRespEntity.DotBonus entity = (ContractStandardLogDetailRespEntity.DotBonus) list.get(position);


        vh.tvMonth.setText(entity.month);
        // The bonus field goes straight to setText, with no formatting or null check applied here.
        vh.tvAmount.setText(entity.bonus);

    }


}
