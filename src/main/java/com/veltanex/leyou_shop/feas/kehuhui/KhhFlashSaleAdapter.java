/*
 * Binds one flash-sale SKU per list row: name, sale price, struck-through original price, stock
 * count and a button whose label and background depend on the sale phase. One phase code is held
 * for the whole adapter and must be set through setStatus before rows bind. Each row's stock
 * numbers are parsed as integers, so both inventory fields must hold numeric text. The phase
 * decides the button state. Inside the running phase the two stock numbers decide between an
 * active and a sold-out button.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class KhhFlashSaleAdapter extends BaseQuickAdapter<FlashSaleEntity.FlashSale.SkuList, BaseViewHolder> {
    /**
     * Sale phase code shared by every row; while it is null or unknown, rows fall to the upcoming
     * branch.
     */
    private String status;


    public KhhFlashSaleAdapter() {
        super(R.layout.items_khh_flash_sale_layout);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder holder, FlashSaleEntity.FlashSale.SkuList skuListBean) {

        ImageView goodsImage = holder.getView(R.id.goods_image);
        TextView status = holder.getView(R.id.tv_flash_sale_status);
        TextView goodsRetailPrice = holder.getView(R.id.goods_price);
        LinearLayout flashSaleStatus = holder.getView(R.id.ll_flash_sale_status);


        holder.setText(R.id.list_item_goods_name, skuListBean.skuName);
        holder.setText(R.id.goods_flash_sale_price, "¥" + skuListBean.price);

        //中划线部分
        goodsRetailPrice.setText(TextUtils.isEmpty(skuListBean.odpPrice) ? "" : "¥" + skuListBean.odpPrice);
        // setFlags replaces every paint flag, so anti-aliasing is set together with
        // strike-through; the call repeats on each bind because row views are reused.
        goodsRetailPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // Running phase. An inventory above zero means the stock is limited, and then
        // currentInventory decides: for example, inventory "10" with currentInventory "0" gives a
        // grey sold-out button. Any inventory of zero or below always gives the red buy button.
        if (TextUtils.equals(this.status, "JXZ")) {
            if (Integer.parseInt(skuListBean.inventory) > 0) {
                if (Integer.parseInt(skuListBean.currentInventory) > 0) {
                    status.setText("去抢购");
                    flashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_screen_select_bg_red));
                } else {
                    status.setText("已售空");

                    flashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
                }
            } else {
                status.setText("去抢购");
                flashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_screen_select_bg_red));
            }
        } else if (TextUtils.equals(this.status, "YJS")) {
            status.setText("已结束");
            flashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
        } else if (TextUtils.equals(this.status, "YSK")) {
            status.setText("已售空");
            flashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
        } else {
            status.setText("即将开始");
            flashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_bg));
        }
        // setGone shows the remaining-stock label only when inventory is above zero, matching the
        // limited-stock case above; the text is still set when the label is hidden.
        holder.setGone(R.id.tv_flash_sale_inventory, Integer.parseInt(skuListBean.inventory) > 0);
        holder.setText(R.id.tv_flash_sale_inventory, "(剩余" + skuListBean.currentInventory + "件)");
        Log.i("fuckthisshit", "(剩余" + skuListBean.currentInventory + "件)");
        PicassoUtils.loadImg(skuListBean.picture, goodsImage);

    }
}
