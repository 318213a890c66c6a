/*
 * Lists the goods bought in a platform activity order, one row per item, showing the title, the
 * image and a price line. Unlike the fill-order adapter, the total is not computed here. It is
 * taken from the item's goodsMoney and formatted by PriceTool, and the part after the equals sign
 * is coloured red. The unit price and count are printed exactly as received.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderConfirmRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class PlatHDGoodsListAdapter extends BaseQuickAdapter<PlatOrderConfirmRespEntity.DataBean.ActivityGoodsListBean, BaseViewHolder> {

    /**
     * Needed only to resolve the red colour resource in convert().
     */
    private Context mContext;
    public PlatHDGoodsListAdapter(Context context) {
        super(R.layout.items_plat_hd_goods_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatOrderConfirmRespEntity.DataBean.ActivityGoodsListBean item) {
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.name.setText(item.goodsTitle);
        PicassoUtils.loadImg(item.goodsImg, holder.imageView);
        // The total comes from goodsMoney, not from goodsPrice times goodsCount, so the line shows
        // whatever the server sent even when the two disagree.
        String priceStr = "\uFFE5" + item.goodsPrice + "x" + item.goodsCount+ "=\uFFE5" + PriceTool.format(item.goodsMoney);

        holder.price.setText(priceStr);

        int colorRed = ContextCompat.getColor(mContext,R.color.comment_text_color_red);
        // Colouring starts just after the last '=', which is the currency sign in front of the
        // formatted total.
        UiUtils.textSpanColor(holder.price, priceStr, colorRed, priceStr.lastIndexOf("=") + 1);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            // These ids match the fill-order row, so items_plat_hd_goods_layout must define the
            // same three ids.
            imageView = (ImageView) itemView.findViewById(R.id.list_item_fill_order_icon);
            name = (TextView) itemView.findViewById(R.id.list_item_fill_order_name);
            price = (TextView) itemView.findViewById(R.id.list_item_fill_order_price);
        }
    }
}
