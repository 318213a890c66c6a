/*
 * Renders DSD order item rows in a RecyclerView list from FillOrderEntity items. convert builds a
 * new ViewHolder per bind and shows the product description, a price line of net price times
 * cumulative quantity with its total, and the picture. Rows without a net price show only the
 * quantity in 箱.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.text.DecimalFormat;

/**
 * K码商品列表
 */
public class FillOrderKlSSListAdapter extends BaseQuickAdapter<FillOrderEntity.FillOrder.DSDOrderDto.Items, BaseViewHolder> {

    private Context mContext;

    public FillOrderKlSSListAdapter(Context context) {
        super(R.layout.items_fill_order_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FillOrderEntity.FillOrder.DSDOrderDto.Items item) {
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.name.setText(item.zzprodec);

        double price = 0;
        if (TextUtils.isEmpty(item.netPrice)) {
            price = 0;
        } else {
            // The total is netPrice multiplied by cumCfQty; e.g. netPrice "30"
            // with cumCfQty 2 shows "¥30x2=¥60.00". Non-numeric netPrice throws
            // NumberFormatException.
            price = Double.valueOf(item.netPrice) * Double.valueOf(String.valueOf(item.cumCfQty));
        }
        // Built even when netPrice is empty, giving e.g. x2=¥0.00, but shown only when a price
        // exists.
        String text = (TextUtils.isEmpty(item.netPrice) ? "" : "¥" + item.netPrice) + "x" + item.cumCfQty + "=¥" + new DecimalFormat("#0.00").format(price);
        if (TextUtils.isEmpty(item.netPrice)){
            holder.price.setText(item.cumCfQty+"箱");
        }else {
            holder.price.setText(text);
            // The start index passed is just after the last =, so for ¥30x2=¥60.00 it points at
            // the second ¥.
            UiUtils.textSpanColor(holder.price, text, ContextCompat.getColor(mContext,R.color.comment_text_color_red),text.lastIndexOf("=")+1);
        }

        PicassoUtils.loadImg(item.picture, holder.imageView);
    }

    /**
     * Binds only the icon, name and price views; the remark and stock views of the shared row
     * layout are not touched here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item_fill_order_icon);
            name = (TextView) itemView.findViewById(R.id.list_item_fill_order_name);
            price = (TextView) itemView.findViewById(R.id.list_item_fill_order_price);
        }
    }

}
