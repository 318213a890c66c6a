/*
 * Shows recommended products for the shopping cart in a RecyclerView through BaseQuickAdapter,
 * which calls convert with the holder and item of each row it binds. convert loads the picture,
 * sets the group name and price, and routes taps on the add icon to AddShopCartActionListener
 * along with the item, its current adapter position and the icon view.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.AdviceListCartEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;

/**
 *描述: 购物车推荐商品列表
 */
public class ShoppingRecGoodsGridAdapter extends BaseQuickAdapter<AdviceListCartEntity.AdviceCartData.AdviceListCart,
        BaseViewHolder> {
    private String role;
    public AddShopCartActionListener listener;

    public ShoppingRecGoodsGridAdapter() {
        super(R.layout.layout_shopping_cart_recomend_products_item);
        // The role is read once here, so a role change after construction is not seen by this
        // adapter.
        role = AppContext.getInstance().getUserRole();
    }

    public void setOnAddShopcartActionListener(AddShopCartActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AdviceListCartEntity.AdviceCartData.AdviceListCart item) {
        // A new holder wraps the row on every convert, so its four view lookups run on each bind.
        ViewHolder viewHolder = new ViewHolder(helper.itemView);
        PicassoUtils.loadImg(item.picture, viewHolder.ivProdImg);
        viewHolder.tvProdName.setText(item.groupName);
            // An empty or null price clears the text so a recycled row does not keep the previous
            // product's price; otherwise the view is passed to PriceTool.scaleFormat to fill.
            if (TextUtils.isEmpty(item.price)) {
                viewHolder.tvPrice.setText("");
            } else {
                PriceTool.scaleFormat(item.price, viewHolder.tvPrice);
            }
            // 添加监听事件
            viewHolder.ivAddShopcartAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition is read at tap time, so it follows later moves and is
                        // RecyclerView.NO_POSITION (-1) while the row is being removed.
                        listener.onAdd(item, helper.getAdapterPosition(), viewHolder.ivAddShopcartAction);
                    }
                }
            });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivProdImg;
        public TextView tvProdName;
        public TextView tvPrice;
        public ImageView ivAddShopcartAction;
        public ViewHolder(View itemView) {
            super(itemView);
            ivProdImg = (ImageView) itemView.findViewById(R.id.iv_rec_product_img);
            tvProdName = (TextView) itemView.findViewById(R.id.tv_rec_product_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            ivAddShopcartAction = (ImageView) itemView.findViewById(R.id.iv_shopcart_add);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids follow positions rather than items.
        return position;
    }

    public interface AddShopCartActionListener {
        /**
         * 将点击的热销商品加入选购列表
         * @param rec
         * @param position
         * @param addIcon
         */
        void onAdd(AdviceListCartEntity.AdviceCartData.AdviceListCart rec, int position, ImageView addIcon);
    }
}
