/*
 * Fills one row per settlement order item in the item_dtc_order_detail_goods_list_layout list.
 * Each convert call loads the image, sets the name and formats actualPrice with a sign. It then
 * builds a whole-number quantity followed by the unit. Last, it either shows invoicePrice with a
 * strike-through or clears that gray text.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class DtcOrderDetailGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {
    private Context mContext;

    public DtcOrderDetailGoodsListAdapter(Context context) {
        super(R.layout.item_dtc_order_detail_goods_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        ImageView img = helper.getView(R.id.list_item_product_img);
        TextView spname = helper.getView(R.id.list_item_product_sp_name);
        TextView spprice = helper.getView(R.id.list_item_product_sp_price);
        TextView spPriceGray = helper.getView(R.id.list_item_product_sp_price_gray);
        TextView tvNum = helper.getView(R.id.tv_num);

        PicassoUtils.loadImg(item.skuImage, img);
        spname.setText(item.skuName);
        PriceTool.scaleFormatSign(item.actualPrice, spprice);
        // amount is parsed as a double and cast to int, which truncates it. "2.0" and "2.9" both
        // show "x2" followed by unit. An empty amount shows as 0. A non-numeric amount throws
        // NumberFormatException out of convert.
        tvNum.setText("x" + (int)Double.parseDouble(TextUtils.isEmpty(item.amount)? "0":item.amount) + item.unit);

        // An empty invoicePrice clears the gray text. Otherwise the gray view shows invoicePrice
        // with strike-through applied.
        if (TextUtils.isEmpty(item.invoicePrice)){
            spPriceGray.setText("");
        } else {
            PriceTool.scaleFormat(item.invoicePrice, spPriceGray);
            UiUtils.setTextViewMiddleLine(spPriceGray);
        }
    }
}
