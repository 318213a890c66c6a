/*
 * Shows one ordered product per row on an order-filling screen, with its image, name and a price
 * line. convert() builds the line from the item's unit price and quantity strings and computes
 * their product with two decimals. It then colours the total after the equals sign red. A blank
 * price or quantity counts as zero for the total, but it still appears as the raw text in the
 * line.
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

public class FillOrderPtListAdapter extends BaseQuickAdapter<ProductListEntity.ProductList, BaseViewHolder> {

    /**
     * Used only to resolve the red text colour for the price total.
     */
    private Context mContext;

    public FillOrderPtListAdapter(Context context) {
        super(R.layout.items_fill_order_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListEntity.ProductList item) {
        // A fresh holder wraps the recycled item view on every bind, repeating the three
        // findViewById lookups each time.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.name.setText(item.name);
        final String zeroStr = "0";
        // An empty or null quantity string is replaced by "0" before parsing, so the total becomes
        // 0.00 rather than failing.
        double num = Double.valueOf(TextUtils.isEmpty(item.num) ? zeroStr : item.num);
        double price = Double.valueOf(!TextUtils.isEmpty(item.price) ? item.price : zeroStr);
        double goodsTotalPrice = num * price;
        // Example: price "2.5" and num "3" give "￥2.5x3=￥7.50", because "#0.00" always keeps two
        // decimals and at least one integer digit.
        String priceStr = "\uFFE5" + item.price + "x" + item.num + "=\uFFE5" + new DecimalFormat("#0.00").format(goodsTotalPrice);
        holder.price.setText(priceStr);
        PicassoUtils.loadImg(item.picture, holder.imageView);
        int colorRed = ContextCompat.getColor(mContext,R.color.comment_text_color_red);
        // The start index is the position just after the last '='. In "￥2.5x3=￥7.50" the '=' sits
        // at index 6, so colouring starts at 7, on the currency sign of the total.
        UiUtils.textSpanColor(holder.price, priceStr, colorRed, priceStr.lastIndexOf("=") + 1);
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
