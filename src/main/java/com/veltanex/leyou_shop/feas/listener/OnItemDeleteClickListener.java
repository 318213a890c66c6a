package com.veltanex.leyou_shop.feas.listener;

import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;

/**
 * Delete taps on a shopping cart row.
 */
public interface OnItemDeleteClickListener {

    void onItemDeleteClick(boolean isCola, String prodId, String groupId, ProductListEntity.ProductList productList);
}
