/*
 * Shows recommended products in a grid, with an image, a name, a price, an optional
 * reference-price tag and an add-to-cart icon. The user role is read once when the adapter is
 * built, and it decides whether the tag shows. A row tap reads the role again and opens
 * ProductDetailActivity, adding the whole product object for DSD users. Add-to-cart taps go to an
 * optional listener together with the item, its current position and the icon view.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class MainFrgmtRecGoodsGridAdapter extends BaseQuickAdapter<ProductListEntity
        .ProductList, BaseViewHolder> {
    private final Activity mContext;
    /**
     * Read only at construction, so a later role change does not affect the reference-price tag
     * until a new adapter is made.
     */
    private String role;

    public MainFrgmtRecGoodsGridAdapter(Activity context) {
        super(R.layout.layout_recomend_products_item);
        this.mContext = context;
        this.role = AppContext.getInstance().getUserRole();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivProdImg;
        public TextView tvProdName;
        public TextView tvPrice;
        public ImageView ivAddShopcartAction;
        public TextView tvTextReferencePrice;

        public ViewHolder(View view) {
            super(view);
            ivProdImg = (ImageView) view.findViewById(R.id.iv_rec_product_img);
            tvProdName = (TextView) view.findViewById(R.id.tv_rec_product_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            ivAddShopcartAction = (ImageView) view.findViewById(R.id.iv_shopcart_add);
            tvTextReferencePrice = (TextView) view.findViewById(R.id.tv_reference_price_tag);
        }
    }

    //添加商品的回调接口
    public AddShopCartActionListener listener;

    public void setOnAddShopcartActionListener(AddShopCartActionListener listener) {
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final ProductListEntity.ProductList item) {
        ViewHolder viewHolder = new ViewHolder(helper.itemView);

        PicassoUtils.loadImg(item.picture, viewHolder.ivProdImg);
        viewHolder.tvProdName.setText(item.name);

        // The tag shows only for DSD users and only when a price exists. For example, a DSD user
        // viewing an item with an empty price sees no tag and an empty price.
        if (!TextUtils.isEmpty(item.price) && TextUtils.equals(role, UserRole.DSD.toString())) {
            viewHolder.tvTextReferencePrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTextReferencePrice.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.price)) {
            // Cleared explicitly so a recycled row does not keep the previous product's price.
            viewHolder.tvPrice.setText("");
        } else {
            PriceTool.scaleFormat(item.price, viewHolder.tvPrice);
        }

        viewHolder.ivAddShopcartAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is taken when the tap happens, so it stays correct after
                    // earlier rows change.
                    listener.onAdd(item, helper.getAdapterPosition(), viewHolder
                            .ivAddShopcartAction);
                }
            }
        });


        // item 点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("id", item.id);
                intent.putExtra("is_cola", item.isCola);
                // Reads the role again at tap time instead of using the cached field. For DSD
                // users the item goes into the intent, so ProductList must be a Serializable or
                // Parcelable type for this putExtra call.
                if (AppContext.getInstance().getUserRole().equals(UserRole.DSD.toString())) {
                    intent.putExtra("product_detail", item);
                }

                UiUtils.startActivity(mContext, intent);
            }
        });

    }


    /**
     * Ids equal positions, so an item's id changes whenever items before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * *添加购物车的接口回调
     */
    public interface AddShopCartActionListener {
        /**
         * Passes the icon view along with the product, so the receiver can work with the exact
         * icon that was tapped.
         */
        void onAdd(ProductListEntity.ProductList bean, int position, ImageView addView);
    }

}
