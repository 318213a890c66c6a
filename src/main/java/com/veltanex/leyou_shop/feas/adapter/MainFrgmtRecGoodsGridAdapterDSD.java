/*
 * Fills a grid for DSD product entries. Each row shows an image and a name, with a promotion icon
 * for promoted items. It also shows a price-condition line, the actual price and, depending on
 * priceType, a second struck-through price. Add-to-cart taps go to an optional listener. A row tap
 * opens ProductDetailActivityDSD with the id, the isUsePriceUp flag and the whole item.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivityDSD;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

/**
 * dsd
 */
public class MainFrgmtRecGoodsGridAdapterDSD extends BaseQuickAdapter<NewDsdGoodsListRespEntity.DataBean, BaseViewHolder> {
    private final Activity mContext;
    private String role;

    public MainFrgmtRecGoodsGridAdapterDSD(Activity context) {
        super(R.layout.layout_recomend_products_item_dsd);
        this.mContext = context;
        this.role = AppContext.getInstance().getUserRole();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivProdImg;
        public TextView tvProdName;
        public TextView tvPrice;
        public ImageView ivAddShopcartAction;
        public LinearLayout llStatusUnderThisPrice;
        public TextView spMidleLinePrice;
        public TextView tvStatusUnderThisPrice;

        public ViewHolder(View view) {
            super(view);
            ivProdImg = (ImageView) view.findViewById(R.id.iv_rec_product_img);
            tvProdName = (TextView) view.findViewById(R.id.tv_rec_product_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            ivAddShopcartAction = (ImageView) view.findViewById(R.id.iv_shopcart_add);
            spMidleLinePrice = (TextView) view.findViewById(R.id.list_item_product_sp_price_middle_line);
            tvStatusUnderThisPrice = (TextView) view.findViewById(R.id.tv_amount_under_this_price);
            llStatusUnderThisPrice = (LinearLayout) view.findViewById(R.id.ll_amount_under_this_price);
        }
    }

    //添加商品的回调接口
    public MainFrgmtRecGoodsGridAdapterDSD.AddShopCartActionListener listener;

    public void setOnAddShopcartActionListener(MainFrgmtRecGoodsGridAdapterDSD.AddShopCartActionListener listener) {
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final NewDsdGoodsListRespEntity.DataBean item) {
        // A new holder is built for every bind, so its view lookups run each time a row is shown.
        ViewHolder viewHolder = new MainFrgmtRecGoodsGridAdapterDSD.ViewHolder(helper.itemView);
        PicassoUtils.loadImg(item.skuImage, viewHolder.ivProdImg);

        // For a promoted item, an "x" is put in front of the name, and the image span later covers
        // exactly that one character.
        if (item.isShowRush) {
            SpannableString ss = new SpannableString("x" + item.skuName);
            ImageSpan span = new ImageSpan(mContext, R.drawable.icon_cu_xiao, DynamicDrawableSpan.ALIGN_BASELINE);
            // The span runs from index 0 to 1, so only the "x" is drawn as the icon and the name
            // follows it on the same baseline. The other branch sets plain text, so a recycled row
            // loses the icon.
            ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.tvProdName.setText(ss);
        } else {
            viewHolder.tvProdName.setText(item.skuName);
        }

        if (TextUtils.isEmpty(item.priceCondition)) {
            // INVISIBLE rather than GONE keeps the condition line's space, so rows with and
            // without a condition keep the same height.
            viewHolder.llStatusUnderThisPrice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.llStatusUnderThisPrice.setVisibility(View.VISIBLE);
            viewHolder.tvStatusUnderThisPrice.setText(item.priceCondition);
        }

        // The main price always shows actualPrice, whatever priceType is.
        PriceTool.scaleFormat(item.actualPrice, viewHolder.tvPrice);
        //根据priceType显示是否中划线
        if (TextUtils.equals("1", item.priceType)) {//公示价格没有中划线
            viewHolder.spMidleLinePrice.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", item.priceType)) {//特价 含中划线
            viewHolder.spMidleLinePrice.setVisibility(View.VISIBLE);
            // invoicePrice is formatted first and then drawn with a line through it, so the
            // strike-through covers the final text.
            PriceTool.scaleFormat(item.invoicePrice, viewHolder.spMidleLinePrice);
            UiUtils.setTextViewMiddleLine(viewHolder.spMidleLinePrice);
        } else {
            // Any other priceType, including null or an empty one, hides the second price but
            // keeps its space in the row.
            viewHolder.spMidleLinePrice.setVisibility(View.INVISIBLE);
        }

        viewHolder.ivAddShopcartAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it reflects rows inserted or removed
                    // since this one was bound.
                    listener.onAdd(item, helper.getAdapterPosition(), viewHolder.ivAddShopcartAction);
                }
            }
        });


        // item 点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, ProductDetailActivityDSD.class);
                // The isUsePriceUp flag travels under its own key next to the id.
                intent.putExtra("ProductDetailActivityDSD_IS_USE_PRICE_UP", item.isUsePriceUp);
                intent.putExtra("id", item.id);
                // The whole item goes into the intent, so DataBean must be a Serializable or
                // Parcelable type for this putExtra call.
                intent.putExtra("product_detail", item);
                UiUtils.startActivity(mContext, intent);
            }
        });

    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }


    /**
     * *添加购物车的接口回调
     */
    public interface AddShopCartActionListener {
        /**
         * Gives the tapped DSD product, its current position and the add icon view, so the
         * receiver can work with the exact view that was tapped.
         */
        void onAdd(NewDsdGoodsListRespEntity.DataBean bean, int position, ImageView addView);
    }

}
