/*
 * Renders base package product rows in a RecyclerView list. convert creates a ViewHolder and shows
 * the name, a price line of unit price times num with a two-decimal total, and the picture.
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
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.text.DecimalFormat;

/**
 * 平台基础套餐
 */
public class FillOrderPlatTcListAdapter extends BaseQuickAdapter<ProductListEntity.ProductList, BaseViewHolder> {

    private Context mContext;

    public FillOrderPlatTcListAdapter(Context context) {
        super(R.layout.items_fill_order_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListEntity.ProductList item) {
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.name.setText(item.name);

        // Empty num or price counts as 0, so either one missing gives a total of 0.00; e.g. num 2
        // and price 15.5 give 31.0.
        double price = Double.valueOf(TextUtils.isEmpty(item.num) ? "0" : item.num) *
                Double.valueOf(TextUtils.isEmpty(item.price) ? "0" : item.price);
        // Built from the raw fields with the full-width ￥ sign, so an empty num leaves nothing
        // between x and =, e.g. ￥5x=￥0.00, even though the product above used 0.
        String text = "￥" + item.price + "x" + item.num + "=￥" + new DecimalFormat("#0.00").format(price);
        holder.price.setText(text);
        PicassoUtils.loadImg(item.picture, holder.imageView);
        // The start index passed is just after the last =, at the ￥ that begins the total.
        UiUtils.textSpanColor(holder.price,text,ContextCompat.getColor(mContext, R.color.comment_text_color_red),text.lastIndexOf("=")+1);
    }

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
