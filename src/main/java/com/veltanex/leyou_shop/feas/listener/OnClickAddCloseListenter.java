package com.veltanex.leyou_shop.feas.listener;

import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;

/**
 * Minus (cur 1) and plus (cur 2) taps on a product or cart row.
 */
public interface OnClickAddCloseListenter {

    void onItemClick(int cur, int position, String prodId, String quantity, String isCola,
                     ProductListEntity.ProductList product, String changeNumber, ImageView ivProductImage,
                     int changeAmount, String groupId);
}
