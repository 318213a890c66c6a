/*
 * Renders order product rows in a RecyclerView list. For each ProductList item, convert builds a
 * fresh ViewHolder over the row and fills the name, a price line with a computed total, an
 * optional remark, the picture and an optional stock line. Quantity is num when present, otherwise
 * amt.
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
 * K码商品列表
 */
public class FillOrderKlListAdapter extends BaseQuickAdapter<ProductListEntity.ProductList, BaseViewHolder> {

    private Context mContext;
    /**
     * Set at construction and only tested for emptiness in convert.
     */
    public String type;

    public FillOrderKlListAdapter(Context context,String type) {
        super(R.layout.items_fill_order_layout);
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListEntity.ProductList item) {
        // A new holder is built on every convert, so each bind repeats the view lookups.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.name.setText(item.name);

        double price = 0;
        if (TextUtils.isEmpty(item.price)) {
            price = 0;
        } else {
            // Unit price times quantity, e.g. price 12.5 with num empty and amt 4 gives 50.0; the
            // quantity must be an integer string, so a decimal, or an empty amt with an empty num,
            // throws NumberFormatException.
            price = Double.valueOf(item.price) * Integer.valueOf(TextUtils.isEmpty(item.num) ? item.amt : item.num);
        }
        String text = "";
        if(TextUtils.isEmpty(type)){
            // Yields e.g. ¥12.5x4=¥50.00, since the #0.00 pattern keeps two decimals and at least
            // one integer digit.
            text = (TextUtils.isEmpty(item.price) ? "" : "¥" + item.price) + "x" + (TextUtils.isEmpty(item.num) ? item.amt : item.num) + "=¥" + new DecimalFormat("#0.00").format(price);
        }else {
            text = (TextUtils.isEmpty(item.price) ? "" : "¥" + item.price) + "x" + (TextUtils.isEmpty(item.num) ? item.amt : item.num) + "=¥" + new DecimalFormat("#0.00").format(price);
        }
        // Without a price only the quantity with the 箱 unit is shown, e.g. 4箱, and no span is
        // applied.
        if (TextUtils.isEmpty(item.price)){
            holder.price.setText((TextUtils.isEmpty(item.num) ? item.amt : item.num)+"箱");
        }else {
            holder.price.setText(text);
            // The start index passed is just after the last =, which in ¥12.5x4=¥50.00 is the
            // position of the second ¥.
            UiUtils.textSpanColor(holder.price, text, ContextCompat.getColor(mContext,R.color.comment_text_color_red),text.lastIndexOf("=")+1);
        }

        if (TextUtils.isEmpty(item.remark)){
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(item.remark);
        }

        PicassoUtils.loadImg(item.picture, holder.imageView);
        // The stock line appears only when dsdStock is non-empty, shown with the 箱 unit.
        if (TextUtils.isEmpty(item.dsdStock)){
            holder.tvStock.setVisibility(View.GONE);
        }else {
            holder.tvStock.setVisibility(View.VISIBLE);
            holder.tvStock.setText("库存：" + item.dsdStock+"箱");
        }


    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView price;
        TextView remark;
        TextView tvStock;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item_fill_order_icon);
            name = (TextView) itemView.findViewById(R.id.list_item_fill_order_name);
            price = (TextView) itemView.findViewById(R.id.list_item_fill_order_price);
            remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tvStock = (TextView) itemView.findViewById(R.id.list_item_fill_order_stock);
        }
    }

}
