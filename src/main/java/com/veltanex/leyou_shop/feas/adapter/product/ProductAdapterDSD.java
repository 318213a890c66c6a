/*
 * Binds DSD goods entries into items_product_dsd rows: image, name with an optional promotion
 * icon, actual price, a sales unit when goodsSource is "1", an optional struck-through invoice
 * price, a price-condition hint, and quantity controls. Minus taps always reach
 * OnGoodActionListener by position. Plus taps reach it only when goodsSource is "1" or
 * permissionSale is set; otherwise a crouton message is shown. Taps on the count go to OnNumClick
 * with the raw amount. The adapter changes no item data; callers update the list and rebind.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class ProductAdapterDSD extends BaseQuickAdapter<NewDsdGoodsListRespEntity.DataBean, BaseViewHolder> {


    /**
     * Used to build the promotion ImageSpan and to show the crouton when adding is refused.
     */
    private Context mContext;

    public ProductAdapterDSD(Context mContext) {

        super(R.layout.items_product_dsd);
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
    protected void convert(BaseViewHolder helper, NewDsdGoodsListRespEntity.DataBean item) {

        // A fresh holder per bind repeats the view lookups on the recycled row.
        ViewHolder viewHolder = new ViewHolder(helper.itemView);


        PicassoUtils.loadImg(item.skuImage, viewHolder.pic);

        if (item.isShowRush) {
            // The span below covers the first character only (range 0 to 1), so icon_cu_xiao is
            // drawn in its place ahead of skuName. Example: skuName "Cola" becomes "xCola",
            // displayed as the icon followed by "Cola".
            SpannableString spannableString = new SpannableString("x" + item.skuName);

            // The icon is aligned to the text baseline.
            spannableString.setSpan(new ImageSpan(mContext, R.drawable.icon_cu_xiao, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.spName.setText(spannableString);

        } else {
            viewHolder.spName.setText(item.skuName);
        }

        if (TextUtils.isEmpty(item.priceCondition)) {
            // INVISIBLE rather than GONE keeps the hint block's space in the layout when there is
            // no condition text.
            viewHolder.llStatusUnderThisPrice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.llStatusUnderThisPrice.setVisibility(View.VISIBLE);
            viewHolder.tvStatusUnderThisPrice.setText(item.priceCondition);
        }
        // Both branches format actualPrice; only the unit differs. Example: a spuSalesUnitName of
        // "box" shows "/box", while an empty unit shows nothing.
        if (TextUtils.equals("1", item.goodsSource)) {
            //服务商下单价格
            PriceTool.scaleFormat(item.actualPrice, viewHolder.spPrice);
            viewHolder.spPriceUnit.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.spuSalesUnitName)) {
                viewHolder.spPriceUnit.setText("");
            } else {
                viewHolder.spPriceUnit.setText("/" + item.spuSalesUnitName);
            }
        } else {
            //代送代开价格
            PriceTool.scaleFormat(item.actualPrice, viewHolder.spPrice);
            viewHolder.spPriceUnit.setVisibility(View.GONE);
        }

        // Only priceType "2" shows a second price: invoicePrice, struck through. Type "1", any
        // other value and null all hide it.
        if (TextUtils.equals("1", item.priceType)) {
            //正常折线价
            viewHolder.spMidleLinePrice.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", item.priceType)) {
            //价格类型为 2：显示入账价格 invoicePrice，显示中划线
            viewHolder.spMidleLinePrice.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(item.invoicePrice, viewHolder.spMidleLinePrice);
            UiUtils.setTextViewMiddleLine(viewHolder.spMidleLinePrice);
        } else {
            //无折线价
            viewHolder.spMidleLinePrice.setVisibility(View.GONE);
        }

        // Spec is always shown but blank; clearing it stops a recycled row from showing stale
        // text.
        viewHolder.spSpec.setVisibility(View.VISIBLE);
        viewHolder.spSpec.setText("");
        viewHolder.spNum.setVisibility(View.VISIBLE);
        viewHolder.spJian.setVisibility(View.VISIBLE);
        viewHolder.spJia.setVisibility(View.VISIBLE);

        viewHolder.spNum.setText(item.amount);

        // Example: amount "2" shows minus and the count; "0", "" or null hides them, leaving only
        // plus.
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
                // The amount is passed unchanged, so it may be empty or null here.
                onNumClick.onClick(helper.getLayoutPosition(), item.amount, item);
            }
        });

        viewHolder.spJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is forwarded with no source or permission check.
                listener.onGoodMinus(helper.getLayoutPosition());
            }
        });
        viewHolder.spJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is allowed for goodsSource "1", or for other sources when permissionSale
                // is true; otherwise nothing is forwarded and the crouton shows instead.
                if (TextUtils.equals("1", item.goodsSource) || item.permissionSale) {
                    //服务商，或者权限加入购物车
                    listener.onGoodPlus(helper.getLayoutPosition());
                } else {
                    UiUtils.showCrouton(mContext, "价格错误暂时无法下单");
                }
            }
        });
        // Both branches end in the same state: quantity controls shown and tvStockPlatL3 hidden.
        if (TextUtils.equals("1", item.goodsSource)) {
            //服务商下单 隐藏可用库存
            viewHolder.tvStockPlatL3.setVisibility(View.GONE);
            viewHolder.llNumControl.setVisibility(View.VISIBLE);
        } else {
            //代送代开下单
            viewHolder.llNumControl.setVisibility(View.VISIBLE);
            viewHolder.tvStockPlatL3.setVisibility(View.GONE);
        }
    }

    /**
     * 触发监听
     */
    private OnGoodActionListener listener = null;

    /**
     * Positions come from getLayoutPosition at click time; the listener must look the item up and
     * change its quantity itself.
     */
    public interface OnGoodActionListener {
        void onGoodPlus(int position);//新加商品

        void onGoodMinus(int position);//减少商品
    }

    public void setOnGoodActionListenter(OnGoodActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views, looked up by ID from items_product_dsd.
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
        void onClick(int position, String num, NewDsdGoodsListRespEntity.DataBean mProductListEntities);
    }
}
