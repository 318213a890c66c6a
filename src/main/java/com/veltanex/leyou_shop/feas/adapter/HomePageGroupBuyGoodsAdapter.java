/*
 * Binds each home-page group-buy SKU to a tile with name, "¥" group price, struck-through original
 * price and picture. The background image alternates with the adapter position's parity: even
 * positions get home_group_buy_img_bg and odd positions get home_group_buy_yellow_img_bg.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.MainPageDataRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

/**
 * 团购适配器
 */
public class HomePageGroupBuyGoodsAdapter extends BaseQuickAdapter<MainPageDataRespEntity.DataBean.GroupBuy.SkuList, BaseViewHolder> {

    public HomePageGroupBuyGoodsAdapter() {
        super(R.layout.items_group_buy_goods_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, MainPageDataRespEntity.DataBean.GroupBuy.SkuList item) {
        ImageView goodsImg = helper.getView(R.id.list_item_fill_order_icon);
        TextView tvOdpPrice = helper.getView(R.id.goods_price);

        // An even position such as 0 or 4 takes the first background, and an odd one such as 3
        // takes the yellow one; the position-0 branch matches the even case.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageDrawable(R.id.img_bg, ContextCompat.getDrawable(mContext, R.drawable.home_group_buy_img_bg));
        } else {
            if ((helper.getAdapterPosition() & 1) == 0) {
                helper.setImageDrawable(R.id.img_bg, ContextCompat.getDrawable(mContext, R.drawable.home_group_buy_img_bg));
            } else {
                helper.setImageDrawable(R.id.img_bg, ContextCompat.getDrawable(mContext, R.drawable.home_group_buy_yellow_img_bg));
            }
        }

        helper.setText(R.id.list_item_goods_name, item.skuName);
        helper.setText(R.id.goods_group_buy_price, "¥" + item.price);
        // The original price text stays empty when odpPrice is empty, so no "¥" appears on its
        // own.
        String proctyCurprc = TextUtils.isEmpty(item.odpPrice) ? "" : "¥" + item.odpPrice;
        tvOdpPrice.setText(proctyCurprc);
        // TextView添加中间的那条线
        tvOdpPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        PicassoUtils.loadImg(item.picture, goodsImg);
    }
}
