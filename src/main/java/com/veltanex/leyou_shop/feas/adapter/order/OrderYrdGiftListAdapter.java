/*
 * Lists an order's gift items in a RecyclerView through BaseQuickAdapter, binding each GiftBean's
 * title, quantity text and image into the items_fill_order_layout row.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.InsteadOrderEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class OrderYrdGiftListAdapter extends BaseQuickAdapter<InsteadOrderEntity.InsteadOrder.InsteadOrderList.GiftBean, BaseViewHolder> {

    /**
     * Wraps the row only to find its child views; convert builds a new one on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView name;
        TextView price;
        TextView remark;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.list_item_fill_order_icon);
            name = (TextView)itemView.findViewById(R.id.list_item_fill_order_name);
            price = (TextView)itemView.findViewById(R.id.list_item_fill_order_price);
            remark = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
    private Context mContext;
    public OrderYrdGiftListAdapter(Context context) {
        super(R.layout.items_fill_order_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InsteadOrderEntity.InsteadOrder.InsteadOrderList.GiftBean item) {
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.name.setText(item.goodsTitle);
        // Shows the unit, then "x", then the count; for example a giftUnit of "box" and a giftNum
        // of 3 give "boxx3", and a null part appears as the text "null".
        holder.price.setText(item.giftUnit+"x"+ item.giftNum);
        PicassoUtils.loadImg(item.goodsImg,holder.imageView);

    }
}
