/*
 * Binds each home-page flash-sale SKU to a tile. Each tile shows the name, a "¥" sale price, a
 * struck-through original price and a picture. The background image alternates by adapter
 * position: even positions use home_group_buy_img_bg and odd positions use
 * home_group_buy_yellow_img_bg.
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
 * 秒杀适配器
 */
public class HomePageFlashSaleAdapter extends BaseQuickAdapter<MainPageDataRespEntity.DataBean.FlashSale.SkuList, BaseViewHolder> {

    public HomePageFlashSaleAdapter() {
        super(R.layout.items_flash_sale_goods_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainPageDataRespEntity.DataBean.FlashSale.SkuList item) {
        ImageView goodsImg = helper.getView(R.id.list_item_fill_order_icon);
        TextView tvOdpPrice = helper.getView(R.id.goods_price);

        // Positions 0, 1, 2 and 3 get the plain, yellow, plain and yellow backgrounds. The
        // explicit check for 0 picks the same image as the even test.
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
        helper.setText(R.id.goods_flash_sale_price, "¥" + item.price);
        // An empty odpPrice leaves the original price blank instead of showing a bare "¥".
        String proctyCurprc = TextUtils.isEmpty(item.odpPrice) ? "" : "¥" + item.odpPrice;
        tvOdpPrice.setText(proctyCurprc);
        // TextView添加中间的那条线
        tvOdpPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        PicassoUtils.loadImg(item.picture, goodsImg);
    }
}
