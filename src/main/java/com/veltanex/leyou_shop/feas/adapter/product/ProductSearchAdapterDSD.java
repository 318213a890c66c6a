/*
 * Binds goods list entries to product rows. Each row has a name, an image, an actual price, an
 * optional struck-through reference price, an optional price-condition tag and a quantity display.
 * Every value shown comes from one DataBean, and the adapter attaches no click handling or
 * callback, so a row only reflects the data it is bound with. Each visibility is set in every
 * branch, so recycled rows drop the previous item's state. Each bind also installs a new
 * flow-layout adapter and hides the L3 stock text.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.MainFlowLayoutAdapter;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayout;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchAdapterDSD extends BaseQuickAdapter<NewDsdGoodsListRespEntity.DataBean, BaseViewHolder> {
    private Context mContext;
    private String ppId;

    public void setPpId(String ppId) {
        this.ppId = ppId;
    }

    public ProductSearchAdapterDSD(Context context) {
        super(R.layout.items_product_search_dsd);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NewDsdGoodsListRespEntity.DataBean item) {

        final ViewHolder viewHolder = new ViewHolder(helper.itemView);
        // The product block is made visible on every bind, whatever state a recycled row had.
        viewHolder.spLayout.setVisibility(View.VISIBLE);
        viewHolder.spName.setText(item.skuName);
        viewHolder.spNum.setText(item.amount);
        // Quantity views appear only when amount is a string other than "0" or empty; for amount
        // "2" the count and both icons show, and for null or "0" all three are gone.
        if (TextUtils.equals("0", item.amount) || TextUtils.isEmpty(item.amount)) {
            viewHolder.spJian.setVisibility(View.GONE);
            viewHolder.spNum.setVisibility(View.GONE);
            viewHolder.spJia.setVisibility(View.GONE);
        } else {
            viewHolder.spJian.setVisibility(View.VISIBLE);
            viewHolder.spNum.setVisibility(View.VISIBLE);
            viewHolder.spJia.setVisibility(View.VISIBLE);
        }
        if (item.isShowRush) {
            // the leading "x" is replaced by the promotion icon
            SpannableString spanString = new SpannableString("x" + item.skuName);
            // ALIGN_BASELINE lines the icon's bottom up with the text baseline. The span range 0
            // to 1 covers only the placeholder character, so for skuName "Tea" the view shows the
            // icon followed by Tea.
            ImageSpan span = new ImageSpan(mContext, R.drawable.icon_cu_xiao, ImageSpan.ALIGN_BASELINE);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.spName.setText(spanString);
        } else {
            viewHolder.spName.setText(item.skuName);
        }
        // INVISIBLE rather than GONE keeps the tag's space, so rows with and without a price
        // condition keep the same layout.
        if (TextUtils.isEmpty(item.priceCondition)) {
            viewHolder.llStatusUnderThisPrice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.llStatusUnderThisPrice.setVisibility(View.VISIBLE);
            viewHolder.tvStatusUnderThisPrice.setText(item.priceCondition);
        }
        // goodsSource "1" formats the actual price with PriceTool.scaleFormatWithTextQi; any other
        // value, null included, uses scaleFormat.
        if (TextUtils.equals("1", item.goodsSource)) {
            PriceTool.scaleFormatWithTextQi(item.actualPrice, viewHolder.spPrice);
        } else {
            PriceTool.scaleFormat(item.actualPrice, viewHolder.spPrice);
        }
        // priceType decides the reference price: "1" removes it from the layout, "2" shows
        // invoicePrice formatted and struck through, and any other value hides it while keeping
        // its space.
        if (TextUtils.equals("1", item.priceType)) {
            viewHolder.spMidleLinePrice.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", item.priceType)) {
            viewHolder.spMidleLinePrice.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(item.invoicePrice, viewHolder.spMidleLinePrice);
            //设置删除线
            UiUtils.setTextViewMiddleLine(viewHolder.spMidleLinePrice);
        } else {
            viewHolder.spMidleLinePrice.setVisibility(View.INVISIBLE);
        }

        PicassoUtils.loadImg(item.skuImage, viewHolder.pic);

        List<String> objectList = new ArrayList<>();
        initFlowLayout(viewHolder.flowLayout, objectList);
        viewHolder.tvStockPlatL3.setVisibility(View.GONE);
    }

    /**
     * Groups the row's child views, which are looked up from itemView again on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView pic;

        LinearLayout spLayout;
        TextView spName;
        TextView spPrice;//实际价
        ImageView spJian;
        TextView spNum;
        ImageView spJia;
        TextView spMidleLinePrice;//划线价


        TextView tvStatusUnderThisPrice;
        LinearLayout llStatusUnderThisPrice;//标签
        FlowLayout flowLayout;
        TextView tvStockPlatL3;

        public ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.list_item_product_layout);
            pic = (ImageView) view.findViewById(R.id.list_item_product_img);

            spLayout = (LinearLayout) view.findViewById(R.id.list_item_product_sp);
            spName = (TextView) view.findViewById(R.id.list_item_product_sp_name);
            spPrice = (TextView) view.findViewById(R.id.list_item_product_sp_price);

            spJian = (ImageView) view.findViewById(R.id.list_item_product_sp_jian);
            spNum = (TextView) view.findViewById(R.id.list_item_product_sp_num);
            spJia = (ImageView) view.findViewById(R.id.list_item_product_sp_jia);
            spMidleLinePrice = (TextView) view.findViewById(R.id.list_item_product_sp_price_middle_line);
            tvStatusUnderThisPrice = (TextView) view.findViewById(R.id.tv_amount_under_this_price);
            llStatusUnderThisPrice = (LinearLayout) view.findViewById(R.id.ll_amount_under_this_price);
            flowLayout = (FlowLayout) view.findViewById(R.id.flow_layout);
            tvStockPlatL3 = (TextView) view.findViewById(R.id.tv_stock_plat_l3);
        }
    }

    /**
     * Creates a MainFlowLayoutAdapter from the given strings, a fresh second list and the
     * item_flow_layout resource, then sets it on the flow layout, replacing whatever adapter a
     * recycled row held before.
     */
    private void initFlowLayout(FlowLayout flowLayout, List<String> objectList) {
        MainFlowLayoutAdapter flowLayoutAdapter = new MainFlowLayoutAdapter(mContext,
                objectList, new ArrayList<>(), R.layout.item_flow_layout);
        flowLayout.setAdapter(flowLayoutAdapter);
    }

}
