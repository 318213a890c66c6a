/*
 * Renders gift rows for a filled order in a RecyclerView list from FillOrderEntity.FreePros items,
 * reusing the product row layout. In catering mode (AppContext reports 1 from getIsCater), items
 * of type f show a fixed drawable, the goodsNmae text and a ¥ value. All other items show picture,
 * name and amount with an x prefix. The stock and remark views of the shared layout are hidden on
 * every bind.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

/**
 * 赠品列表
 */
public class FillOrderPlatZengPinAdater extends BaseQuickAdapter<FillOrderEntity.FreePros, BaseViewHolder>{

    private Context mContext;
    private String orderSource;
    public FillOrderPlatZengPinAdater(Context context, String orderSource) {
        super(R.layout.items_fill_order_layout);
        this.mContext = context;
        this.orderSource = orderSource;
    }


    @Override
    protected void convert(BaseViewHolder helper, FillOrderEntity.FreePros item) {
        // A new holder is built on every convert, so each bind repeats the view lookups.
        ViewHolder holder = new ViewHolder(helper.itemView);

        if (TextUtils.equals(AppContext.getInstance().getIsCater(),"1")) {
            // The comparison ignores case, so F matches too, and a null type falls through to the
            // picture branch.
            if ("f".equalsIgnoreCase(item.type)) {
                holder.name.setText(item.goodsNmae);
                holder.imageView.setImageResource(R.drawable.order_dj);
                holder.price.setText("¥" + item.value);
            } else {
                PicassoUtils.loadImg(item.picture, holder.imageView);
                holder.name.setText(item.name);
                holder.price.setText("x" + item.amt);
            }
        } else {
            PicassoUtils.loadImg(item.picture,holder.imageView);
            holder.name.setText(item.name);
            holder.price.setText("x"+item.amt);
        }
        // Hidden on every bind because the shared layout carries stock and remark fields that gift
        // rows never fill.
        holder.orderStock.setVisibility(View.GONE);
        holder.tvRemark.setVisibility(View.GONE);
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView name;
        TextView price;
        View orderStock;
        View tvRemark;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.list_item_fill_order_icon);
            name = (TextView) itemView.findViewById(R.id.list_item_fill_order_name);
            price = (TextView) itemView.findViewById(R.id.list_item_fill_order_price);
            orderStock = itemView.findViewById(R.id.list_item_fill_order_stock);
            tvRemark = itemView.findViewById(R.id.tv_remark);
        }
    }
}
