/*
 * Shows the message of each FreeGoodsStockDetail as one line of text. Each bind wraps the row view
 * in a ViewHolder to find the text view.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;

public class FillOrderZpStockListAdapter extends BaseQuickAdapter<FillOrderEntity.FreeGoodsStockDetail, BaseViewHolder> {

    private String orderSource;
    private Context mContext;

    public FillOrderZpStockListAdapter(Context mContext, String orderSource) {
        super(R.layout.items_fill_order_zp_stock_layout);
        this.mContext = mContext;
        this.orderSource = orderSource;

    }

    @Override
    protected void convert(BaseViewHolder helper, FillOrderEntity.FreeGoodsStockDetail entity) {
        ViewHolder holder = new ViewHolder(helper.itemView);
        // A null or empty message becomes "", so a reused row never keeps an older message.
        holder.message.setText(TextUtils.isEmpty(entity.message) ? "" : entity.message);
    }


    /**
     * Holds only the inventory_text view of the row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView message;

        public ViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.inventory_text);
        }
    }
}
