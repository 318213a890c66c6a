/*
 * Renders flash-sale product rows, each with name, sale price, a struck-through original price, a
 * remaining-stock label, an image, and a status badge. The badge text and background come from the
 * session status passed to the constructor. For the in-progress status the badge also depends on
 * each row's stock counts.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class FlashSaleAdapter extends BaseQuickAdapter<FlashSaleEntity.FlashSale.SkuList, BaseViewHolder> {

    /**
     * Session status code, fixed at construction and applied to every row. No setter exists, so
     * showing a different session takes a new adapter.
     */
    private String status;

    public FlashSaleAdapter(String status) {
        super(R.layout.items_flash_sale_layout);
        this.status = status;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FlashSaleEntity.FlashSale.SkuList item) {
        ImageView image = helper.getView(R.id.goods_image);
        TextView statusTv = helper.getView(R.id.tv_flash_sale_status);
        TextView odpPriceTv = helper.getView(R.id.goods_price);
        LinearLayout statusLayout = helper.getView(R.id.ll_flash_sale_status);
        helper.setText(R.id.list_item_goods_name, item.skuName);
        helper.setText(R.id.goods_flash_sale_price, "¥" + item.price);
        // An empty or null original price leaves the view blank rather than showing a bare "¥".
        odpPriceTv.setText(TextUtils.isEmpty(item.odpPrice) ? "" : "¥" + item.odpPrice);
        // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing, and
        // it runs on every bind even when the text is blank.
        odpPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Example: with status "JXZ", inventory "10" and currentInventory "0", the first check
        // passes and the second fails, so the row shows the gray sold-out badge. With inventory
        // "0" the row shows the red buy badge whatever its current stock.
        if (TextUtils.equals(status, "JXZ")) {
            // inventory and currentInventory must be integer strings; Integer.parseInt throws
            // NumberFormatException on null or non-numeric text.
            if (Integer.parseInt(item.inventory) > 0) {//总量>0
                if (Integer.parseInt(item.currentInventory) > 0) {//当前剩余量>0，去抢购，红色
                    statusTv.setText("去抢购");
                    statusLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_screen_select_bg_red));
                } else {//已售空，灰色
                    statusTv.setText("已售空");
                    statusLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
                }
            } else {//总量<=0，去抢购，红色
                statusTv.setText("去抢购");
                statusLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_screen_select_bg_red));
            }
        } else if (TextUtils.equals(status, "YJS")) {//已结束
            statusTv.setText("已结束");
            statusLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
        } else if (TextUtils.equals(status, "YSK")) {//已售空
            statusTv.setText("已售空");
            statusLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
        } else {//即将开始
            statusTv.setText("即将开始");
            statusLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_bg));
        }
        // Whether the remaining-stock label shows depends on total inventory, while its text
        // always reports currentInventory.
        helper.setGone(R.id.tv_flash_sale_inventory, Integer.parseInt(item.inventory) > 0);
        helper.setText(R.id.tv_flash_sale_inventory, "(剩余" + item.currentInventory + "件)");
        Log.i("fuckthisshit", "(剩余" + item.currentInventory + "件)");
        PicassoUtils.loadImg(item.picture, image);
    }
}
