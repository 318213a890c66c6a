/*
 * Binds each order item to a row of item_dsd_order_sub_goods_list_layout. convert loads the image
 * and name and formats actualPrice plainly. It formats invoicePrice on a struck-through view,
 * shows the quantity in a fixed gray, and marks stock shortages with an outlined background and
 * the warning text. Every view is written on every call, so a recycled row does not keep an
 * earlier item's state.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class DtcOrderSubGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {
    private Context mContext;

    public DtcOrderSubGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_goods_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        ImageView img = helper.getView(R.id.list_item_product_img);
        TextView spname = helper.getView(R.id.list_item_product_sp_name);
        TextView spprice = helper.getView(R.id.list_item_product_sp_price);
        TextView spPriceMiddleLine = helper.getView(R.id.list_item_product_sp_price_middle_line);
        TextView tvNum = helper.getView(R.id.list_item_product_sp_num);
        LinearLayout layout = helper.getView(R.id.list_item_product_layout);
        TextView tvLackStock = helper.getView(R.id.list_item_product_stock_lack);

        PicassoUtils.loadImg(item.skuImage, img);
        spname.setText(item.skuName);
        // An empty actualPrice clears the text rather than being passed to PriceTool.scaleFormat.
        if (TextUtils.isEmpty(item.actualPrice)) {
            spprice.setText("");
        } else {
            PriceTool.scaleFormat(item.actualPrice, spprice);
        }
        // With an empty invoicePrice the text is cleared, so the view shows nothing even though it
        // is made visible below.
        if (TextUtils.isEmpty(item.invoicePrice)) {
            spPriceMiddleLine.setText("");
        } else {
            // The strike-through is applied before the formatted price is written into the same
            // view.
            UiUtils.setTextViewMiddleLine(spPriceMiddleLine);
            PriceTool.scaleFormat(item.invoicePrice, spPriceMiddleLine);
        }
        // The view is made visible in every case. An absent invoice price is hidden only by its
        // empty text.
        spPriceMiddleLine.setVisibility(View.VISIBLE);
            tvNum.setText("x" + item.amount);
            // The gray color is set on every bind, so each row's quantity gets the same color
            // whatever view it reuses.
            tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));

        //库存不足
        if (!TextUtils.isEmpty(item.stockNgTip)){
            layout.setBackgroundResource(R.drawable.shape_round_corner_8dp_out_line);
            tvLackStock.setVisibility(View.VISIBLE);
            tvLackStock.setText(item.stockNgTip);
        } else {
            layout.setBackgroundResource(R.color.white);
            tvLackStock.setVisibility(View.GONE);
        }

    }
}
