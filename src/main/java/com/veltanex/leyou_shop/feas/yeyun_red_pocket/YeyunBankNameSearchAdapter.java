/*
 * Displays a list of banks, one row per DataBean, using item_bank_name_layout. For each row,
 * convert writes the bank's abbreviated name into the row's tv_bank_name text view.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.YeyunBankNameListRespEntity;

public class YeyunBankNameSearchAdapter extends BaseQuickAdapter<YeyunBankNameListRespEntity.DataBean, BaseViewHolder> {
    private Context mContext;

    public YeyunBankNameSearchAdapter(Context context) {
        super(R.layout.item_bank_name_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, YeyunBankNameListRespEntity.DataBean item) {
        // A new local holder is made on every bind, so tv_bank_name is looked up again each time.
        // No state carries over between rows.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tvBankName.setText(item.bankAbbrName);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBankName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBankName = itemView.findViewById(R.id.tv_bank_name);
        }
    }


}
