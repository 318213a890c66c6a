/*
 * Lists the free gifts of an order group in a ListView through BaseCommonAdapter. createViewHolder
 * finds four views, and bindView casts each element to FreePros whatever T is. Type "i" rows are
 * plain text rows. Type "f" and "g" rows get fixed icons, and every other type loads pro.picture.
 * All non-"i" rows show the title with a red quantity and a coloured usage line.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

/**
 * 搭赠商品
 */
public class OrderInfoFreeProAdapter<T> extends BaseCommonAdapter<T> {

    private Context context;
    private List<T> list;


    public OrderInfoFreeProAdapter(Context context, List<T> data) {
        super(context, R.layout.item_order_info_free_pro_layout, data);
        this.context = context;
        this.list = data;
    }

    @Override
    protected Object createViewHolder(View parent, Object itemData) {
        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) parent.findViewById(R.id.list_item_fill_order_icon);
        holder.name = (TextView) parent.findViewById(R.id.list_item_fill_order_name);
        holder.price = (TextView) parent.findViewById(R.id.list_item_fill_order_price);
        holder.stock = (TextView) parent.findViewById(R.id.list_item_fill_order_stock);
        return holder;
    }

    @Override
    protected void bindView(Object vh, int position, View convertview) {
        ViewHolder viewHolder = (ViewHolder) vh;
        // Cast regardless of T, so the list must hold FreePros objects.
        OrderInfoEntity.OrderInfoData.AllGoodsListDTO.FreePros pro = (OrderInfoEntity.OrderInfoData.AllGoodsListDTO.FreePros) list.get(position);
        // Type "i" rows put title, desc and price into the three text views and clear the image.
        if ("i".equalsIgnoreCase(pro.type)) {
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.name.setText(pro.title);
            viewHolder.price.setText(pro.desc);
            viewHolder.stock.setText(pro.price);
        } else {
            // The stock view is cleared here because a recycled row may still hold text from an
            // "i" row.
            viewHolder.stock.setText("");
            if ("f".equalsIgnoreCase(pro.type)) {
                viewHolder.imageView.setImageResource(R.drawable.order_dj);
            } else if ("g".equalsIgnoreCase(pro.type)) {
                viewHolder.imageView.setImageResource(R.drawable.order_cp);
            } else {
                PicassoUtils.loadImg(pro.picture, viewHolder.imageView);
            }
            //赠品x*7
            String texts = pro.title + "  x" + (TextUtils.isEmpty(pro.num) ? "0" : pro.num);
            // The red span starts at the "x" after the title, e.g. "A  x7" colours "x7". An empty
            // num shows as "x0".
            UiUtils.textSpanColor(viewHolder.name, texts, ContextCompat.getColor(mContext, R.color.common_red), String.valueOf(pro.title).length() + 2);
            String con1 = "";
            String name = TextUtils.isEmpty(pro.taste) ? "" : pro.taste;
            String description = (TextUtils.isEmpty(pro.packing)) ? "" : pro.packing;
            String packing = TextUtils.isEmpty(pro.spec) ? "" : pro.spec;
            String priceStr1;
            // Type "a" rows show just the bracketed brand and the product details. Every other
            // type is worded as a restriction and gets "(price)" appended when a price exists.
            if (!"a".equalsIgnoreCase(pro.type)) {
                priceStr1 = "仅限购买【" + pro.brand + "】" + name + description + " " + packing + "使用"
                        + (!TextUtils.isEmpty(pro.price) ? "(" + pro.price + ")" : con1);
            } else {
                priceStr1 = "【" + pro.brand + "】" + name + description + " " + packing;
            }
            // For non-"a" rows with a price, the red span starts at the last "(". For example,
            // "…使用(¥5)" colours "(¥5)".
            if (!TextUtils.isEmpty(pro.price)) {
                UiUtils.textSpanColor(viewHolder.price, priceStr1, ContextCompat.getColor(mContext, R.color.common_red), priceStr1.lastIndexOf("("));
            } else {
                viewHolder.price.setText(priceStr1);
            }
        }
    }

    /**
     * 聚合类，用于索引条目中的视图，方法的复用
     */
    static class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView price;
        TextView stock;
    }
}
