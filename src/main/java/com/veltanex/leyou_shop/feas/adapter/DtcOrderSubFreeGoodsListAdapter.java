/*
 * Binds each order item to a row of item_dsd_order_sub_free_goods_list_layout, showing the image,
 * the name and "x" plus amount. If the item has stock warning text, the row gets an outlined
 * rounded-corner background and the warning is shown. Otherwise the row is white and the warning
 * view is gone.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class DtcOrderSubFreeGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {
    private Context mContext;

    public DtcOrderSubFreeGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_free_goods_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        ImageView img = helper.getView(R.id.list_item_product_img);
        LinearLayout layout = helper.getView(R.id.list_item_product_layout);
        TextView tvLackStock = helper.getView(R.id.list_item_product_stock_lack);

        PicassoUtils.loadImg(item.skuImage, img);
        helper.setText(R.id.list_item_product_sp_name, item.skuName);
        // amount is appended without parsing, so "2" shows "x2" and an empty amount shows just
        // "x".
        helper.setText(R.id.list_item_product_sp_spec, "x" + item.amount);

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
