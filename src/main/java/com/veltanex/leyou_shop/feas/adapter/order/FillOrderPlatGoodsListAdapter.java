/*
 * Binds order product rows in a BaseCommonAdapter list. createViewHolder finds the icon, name and
 * price views, and bindView casts the item at each position to an OrderInfoEntity ProsDTO and
 * fills them. The price line shows unit price times quantity with a two-decimal total; with no
 * price, only the quantity in 箱 is shown.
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

import java.text.DecimalFormat;
import java.util.List;

public class FillOrderPlatGoodsListAdapter<T> extends BaseCommonAdapter<T> {

    private Context context;
    /**
     * bindView reads this list by index and casts each entry to ProsDTO, so that is the element
     * type it expects.
     */
    private List<T> list;

    public FillOrderPlatGoodsListAdapter(Context context, List<T> list) {
        super(context, R.layout.item_order_plat_goods_detail_layout, list);
        this.context=context;
        this.list=list;
    }

    @Override
    protected Object createViewHolder(View view, Object o) {
        ViewHolder viewHolder=new ViewHolder();
        viewHolder.imageView= (ImageView)view.findViewById(R.id.goods_icon);
        viewHolder.name= (TextView)view.findViewById(R.id.goods_name);
        viewHolder.price= (TextView)view.findViewById(R.id.goods_price);
        return viewHolder;
    }




    static class ViewHolder{
        ImageView imageView;
        TextView name;
        TextView price;
        TextView remark;
    }

    @Override
    protected void bindView(Object viewHolder, int i, View view) {
        ViewHolder holder= (ViewHolder) viewHolder;
        OrderInfoEntity.OrderInfoData.AllGoodsListDTO.ProsDTO data= (OrderInfoEntity.OrderInfoData.AllGoodsListDTO.ProsDTO)list.get(i);
        holder.name.setText(data.name);

        double price = 0;
        if (TextUtils.isEmpty(data.price)) {
            price = 0;
        } else {
            // An empty num counts as 0; otherwise num must be an integer string, e.g. price 9.9
            // and num 3 give 29.700000000000003, which formats below as 29.70.
            price = Double.parseDouble(data.price) * (TextUtils.isEmpty(data.num) ? 0 : (Integer.parseInt(data.num)));
        }
        // An empty num is written as 0 here too, so the text matches the zero total, e.g.
        // ¥9.9x0=¥0.00.
        String text =  (TextUtils.isEmpty(data.price) ? "" : "¥" + data.price) + "x" + (TextUtils.isEmpty(data.num) ? "0" : data.num) + "=¥" + new DecimalFormat("#0.00").format(price);
        if (TextUtils.isEmpty(data.price)) {

            // Without a price only the quantity is shown, with an empty num shown as 0箱.
            holder.price.setText((TextUtils.isEmpty(data.num) ? "0" : data.num) + "箱");
        } else {

            holder.price.setText(text);
            // The start index passed is just after the last =, at the ¥ that begins the total.
            UiUtils.textSpanColor(holder.price,text,ContextCompat.getColor(mContext, R.color.comment_text_color_red),text.lastIndexOf("=")+1);
        }

        PicassoUtils.loadImg(data.picture,holder.imageView);
    }
}
