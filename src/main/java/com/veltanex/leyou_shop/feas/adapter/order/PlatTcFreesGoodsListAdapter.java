/*
 * Shows the gift entries of an order confirmation as a mixed list. Coupon rows (type 1) and gift
 * goods rows (type 0) use the same two layouts as PlatFreesGoodsListAdapter, and convert fills the
 * fields that match the row's view type.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderConfirmRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

public class PlatTcFreesGoodsListAdapter extends BaseMultiItemQuickAdapter<PlatOrderConfirmRespEntity.DataBean.ActivityGiftGoodsListBean, BaseViewHolder> {

    public PlatTcFreesGoodsListAdapter(List<PlatOrderConfirmRespEntity.DataBean.ActivityGiftGoodsListBean> data) {
        super(data);
        addItemType(1, R.layout.items_plat_tc_frees_coupon_layout);//优惠劵
        addItemType(0, R.layout.items_plat_tc_frees_goods_layout);//赠品
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatOrderConfirmRespEntity.DataBean.ActivityGiftGoodsListBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.list_item_coupon_name, item.goodsTitle);
                // Count and unit are joined with no separator and no empty check, so 2 and "张"
                // show "2张".
                helper.setText(R.id.list_item_coupon_amount, item.giftNum + item.giftUnit);
                break;
            case 0:
                ImageView freeImg = helper.getView(R.id.list_item_free_icon);
                PicassoUtils.loadImg(item.goodsImg, freeImg);
                helper.setText(R.id.list_item_free_name, item.goodsTitle);
                helper.setText(R.id.list_item_free_num, "x" + item.giftNum + " " + item.giftUnit);
                // The discount price is cleared on each bind, so a recycled row does not keep text
                // from an earlier item.
                helper.setText(R.id.list_item_discount_price, "");
                break;
        }
    }

}
