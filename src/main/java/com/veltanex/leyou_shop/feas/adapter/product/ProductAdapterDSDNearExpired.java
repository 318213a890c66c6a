/*
 * Binds near-expiry goods entries into items_product_dsd_near_expired rows, using the SPU image
 * and name, the actual price, an invoice price that is always struck through, an optional
 * price-condition hint, and quantity controls. Unlike ProductAdapterDSD, there is no promotion
 * icon, no branching on source or price type, and no permission check before adding. Plus and
 * minus taps go to OnGoodActionListener by layout position, and taps on the count go to
 * OnNumClick.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredGoodListRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class ProductAdapterDSDNearExpired extends BaseQuickAdapter<NearExpiredGoodListRespEntity.DataBean, BaseViewHolder> {


    private Context mContext;

    public ProductAdapterDSDNearExpired(Context mContext) {

        super(R.layout.items_product_dsd_near_expired);
        this.mContext = mContext;
    }

    private OnNumClick onNumClick;

    public void setOnNumClick(OnNumClick onNumClick) {
        this.onNumClick = onNumClick;
    }

    private String ppId;

    public void setPpId(String ppId) {
        this.ppId = ppId;
    }

    @Override
    protected void convert(BaseViewHolder helper, NearExpiredGoodListRespEntity.DataBean item) {

        // A fresh holder per bind repeats the view lookups on the recycled row.
        ViewHolder viewHolder = new ViewHolder(helper.itemView);


        // Uses the spuImage and spuName fields rather than the SKU fields.
        PicassoUtils.loadImg(item.spuImage, viewHolder.pic);

        viewHolder.spName.setText(item.spuName);

        if (TextUtils.isEmpty(item.priceCondition)) {
            // INVISIBLE keeps the hint block's space when there is no price condition.
            viewHolder.llStatusUnderThisPrice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.llStatusUnderThisPrice.setVisibility(View.VISIBLE);
            viewHolder.tvStatusUnderThisPrice.setText(item.priceCondition);
        }

        //代送代开价格
        PriceTool.scaleFormat(item.actualPrice, viewHolder.spPrice);
        // The unit label is always hidden in this list.
        viewHolder.spPriceUnit.setVisibility(View.GONE);

        // The struck-through invoice price is shown for every item, with no priceType check.
        viewHolder.spMidleLinePrice.setVisibility(View.VISIBLE);
        PriceTool.scaleFormat(item.invoicePrice, viewHolder.spMidleLinePrice);
        UiUtils.setTextViewMiddleLine(viewHolder.spMidleLinePrice);

        viewHolder.spSpec.setVisibility(View.VISIBLE);
        // Spec is kept visible but cleared so a recycled row shows no stale text.
        viewHolder.spSpec.setText("");
        viewHolder.spNum.setVisibility(View.VISIBLE);
        viewHolder.spJian.setVisibility(View.VISIBLE);
        viewHolder.spJia.setVisibility(View.VISIBLE);

        viewHolder.spNum.setText(item.amount);

        // Example: amount "1" shows minus and the count; "0", "" or null hides both, so only plus
        // remains.
        if (!TextUtils.equals("0", item.amount) && !TextUtils.isEmpty(item.amount)) {
            viewHolder.spJian.setVisibility(View.VISIBLE);
            viewHolder.spNum.setVisibility(View.VISIBLE);
        } else {
            viewHolder.spJian.setVisibility(View.GONE);
            viewHolder.spNum.setVisibility(View.GONE);
        }
        viewHolder.spJia.setVisibility(View.VISIBLE);
        viewHolder.spNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is passed unchanged, and may be empty or null.
                onNumClick.onClick(helper.getLayoutPosition(), item.amount, item);
            }
        });

        viewHolder.spJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is forwarded unconditionally, using the position at click time.
                listener.onGoodMinus(helper.getLayoutPosition());
            }
        });
        viewHolder.spJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus is forwarded unconditionally; there is no goodsSource or permissionSale
                // gate here.
                listener.onGoodPlus(helper.getLayoutPosition());
            }
        });
        {
            // This block runs on every bind: quantity controls shown and tvStockPlatL3 hidden.
            viewHolder.llNumControl.setVisibility(View.VISIBLE);
            viewHolder.tvStockPlatL3.setVisibility(View.GONE);
        }
    }

    /**
     * 触发监听
     */
    private OnGoodActionListener listener = null;

    /**
     * Positions come from getLayoutPosition at click time; the listener applies the quantity
     * change itself.
     */
    public interface OnGoodActionListener {
        void onGoodPlus(int position);//新加商品

        void onGoodMinus(int position);//减少商品
    }

    public void setOnGoodActionListenter(OnGoodActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views, looked up by ID from items_product_dsd_near_expired.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        ImageView pic;
        LinearLayout spLayout;
        TextView spName;
        TextView spSpec;
        TextView spPrice;
        TextView spPriceUnit;
        ImageView spJian;
        TextView spNum;
        ImageView spJia;
        TextView spMidleLinePrice;
        TextView tvStatusUnderThisPrice;//价格所处状态 “距离第二档”
        LinearLayout llStatusUnderThisPrice;//价格所处状态 “距离第二档”

        LinearLayout llNumControl;//数量操作区域
        TextView tvStockPlatL3;//第三方平台的库存

        public ViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.list_item_product_layout);

            pic = (ImageView) itemView.findViewById(R.id.list_item_product_img);


            spLayout = (LinearLayout) itemView.findViewById(R.id.list_item_product_sp);
            spName = (TextView) itemView.findViewById(R.id.list_item_product_sp_name);
            spSpec = (TextView) itemView.findViewById(R.id.list_item_product_sp_spec);
            spPrice = (TextView) itemView.findViewById(R.id.list_item_product_sp_price);
            spPriceUnit = (TextView) itemView.findViewById(R.id.list_item_product_sp_price_unit);
            spJian = (ImageView) itemView.findViewById(R.id.list_item_product_sp_jian);
            spNum = (TextView) itemView.findViewById(R.id.list_item_product_sp_num);
            spJia = (ImageView) itemView.findViewById(R.id.list_item_product_sp_jia);
            spMidleLinePrice = (TextView) itemView.findViewById(R.id.list_item_product_sp_price_middle_line);
            tvStatusUnderThisPrice = (TextView) itemView.findViewById(R.id.tv_amount_under_this_price);
            llStatusUnderThisPrice = (LinearLayout) itemView.findViewById(R.id.ll_amount_under_this_price);

            llNumControl = (LinearLayout) itemView.findViewById(R.id.ll_num_control);
            tvStockPlatL3 = (TextView) itemView.findViewById(R.id.tv_stock_plat_l3);
        }
    }

    /**
     * Receives the row position, the raw amount and the bound item.
     */
    public interface OnNumClick {
        void onClick(int position, String num, NearExpiredGoodListRespEntity.DataBean mProductListEntities);
    }
}
