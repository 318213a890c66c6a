/*
 * Binds product list entries to grid cells that show a picture, name, spec and a yen-prefixed
 * price, and forwards taps on the add-to-cart icon to a registered CallBack. BaseQuickAdapter
 * calls convert for each bound cell. convert wraps the cell's itemView in the inner ViewHolder to
 * find its child views, fills them from the item, and attaches a fresh click listener. setCallBack
 * has to be called before any cart icon is tapped, because the listener calls callBack directly.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class ProductDetailGridViewAdapter extends BaseQuickAdapter<ProductListEntity.ProductList, BaseViewHolder> {
    public Context mContext;
    private CallBack callBack;

    public ProductDetailGridViewAdapter(Context context) {
        super(R.layout.list_item_hd_product_detail);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductListEntity.ProductList result) {
        // Child views are looked up again on every bind; the inner holder only groups them and is
        // never registered with RecyclerView.
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);
        PicassoUtils.loadImg(result.picture, viewHolder.imageView);
        viewHolder.tvName.setText(result.name);
        viewHolder.tvSpec.setText(result.spec);

        // An empty or null price clears the text so that a recycled cell keeps no stale value; a
        // price "12.5" shows as ¥12.5.
        if(TextUtils.isEmpty(result.price)) {
            viewHolder.tvPrice.setText("");
        } else {
            viewHolder.tvPrice.setText("¥" + result.price);
        }

        viewHolder.addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so it reflects where the row
                // sits when tapped; the cart icon view itself is handed to the receiver along with
                // the bound item.
                callBack.addCart(helper.getLayoutPosition(), viewHolder.addCart, result);
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the cell position, the tapped cart icon view and the product bound to that cell.
     */
    public interface CallBack {
        void addCart(int position, ImageView imageView, ProductListEntity.ProductList proListResult);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvName;
        TextView tvSpec;
        TextView tvPrice;
        ImageView addCart;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.list_item_product_detail_img);
            tvName = itemView.findViewById(R.id.list_item_product_detail_tv);
            tvSpec = itemView.findViewById(R.id.list_item_product_detail_spec_tv);
            tvPrice = itemView.findViewById(R.id.list_item_product_detail_price_tv);
            addCart = itemView.findViewById(R.id.list_item_product_detail_hd_addcart);
        }
    }
}
