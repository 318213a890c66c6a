/*
 * Binds each settlement order item to one row of the item_dsd_order_detail_goods_list_layout list.
 * The BaseQuickAdapter library calls convert for each row it shows. convert fills the image, the
 * name, the signed and formatted invoice total, and the quantity from the bean's fields.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;

public class DtcOrderConfirmGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {
    private Context mContext;

    public DtcOrderConfirmGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_detail_goods_list_layout);
        mContext = context;
    }

    /**
     * Rows are recycled, so each of the four views is written on every call. A view skipped here
     * would still show the previous item's value. The quantity is "x" followed by amount as given,
     * e.g. amount "3" shows "x3".
     */
    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        ImageView img = helper.getView(R.id.list_item_product_img);
        TextView spname = helper.getView(R.id.list_item_product_sp_name);
        TextView spprice = helper.getView(R.id.list_item_product_sp_price);
        TextView tvNum = helper.getView(R.id.list_item_product_sp_num);
        PicassoUtils.loadImg(item.skuImage, img);
        spname.setText(item.skuName);
        PriceTool.scaleFormatSign(item.invoiceTotalPrice, spprice);
        tvNum.setText("x" + item.amount);

    }
}
