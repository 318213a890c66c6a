/*
 * Binds each goods entry of an order list into an items_fill_order_layout row with its name, image
 * and a price line of unit price times quantity equals total, where the part after the equals sign
 * is colored red. The quantity comes from num, or from amount when num is empty, and the total is
 * computed here rather than read from the entry.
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
import com.veltanex.leyou_shop.feas.network.response.InsteadOrderEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.text.DecimalFormat;

public class OrderYrdListAdapter extends BaseQuickAdapter<InsteadOrderEntity.InsteadOrder.InsteadOrderList.Goods, BaseViewHolder>{
    private Context mContext;
    public OrderYrdListAdapter(Context mContext) {
        super(R.layout.items_fill_order_layout);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, InsteadOrderEntity.InsteadOrder.InsteadOrderList.Goods item) {
        // A new holder is built on every bind, so the views are looked up with findViewById each
        // time.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.name.setText(item.name);
        //价格
        double total = TextUtils.isEmpty(item.price) ? 0.00 : Double.valueOf(item.price)
                * Integer.valueOf(TextUtils.isEmpty(item.num) ? item.amount : item.num).intValue();
        // Example: price "12.5", empty num and amount "3" give total 37.5 and the text
        // "¥12.5x3=¥37.50". An empty price skips all parsing and gives "x3=¥0.00". A quantity that
        // is not an integer string makes Integer.valueOf throw NumberFormatException.
        String proPrice = (TextUtils.isEmpty(item.price) ? "" : "¥" + item.price) + "x" + (TextUtils.isEmpty(item.num) ? item.amount : item.num)
                + "=¥" + new DecimalFormat("#0.00").format(total);
        holder.price.setText(proPrice);
        // The offset is the index just past the last "=", so only the total is colored; for
        // "¥12.5x3=¥37.50" it is 8.
        UiUtils.textSpanColor(holder.price, proPrice, ContextCompat.getColor(mContext, R.color.comment_text_color_red),
                proPrice.lastIndexOf("=") + 1);

        PicassoUtils.loadImg(item.goodsImage, holder.imageView);

    }
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;//商品图片
        TextView name;//商品名称
        TextView price;//商品价格
        TextView remark;//备注
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.list_item_fill_order_icon);
            name = itemView.findViewById(R.id.list_item_fill_order_name);
            price = itemView.findViewById(R.id.list_item_fill_order_price);
            remark = itemView.findViewById(R.id.tv_remark);
        }
    }


}
