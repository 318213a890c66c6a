/*
 * Holds inventory, price and cart count for a product group as strings, inside a non-static inner
 * class.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

/**
 * 组合库存
 */
public class ProductGroupStockEntity extends BaseEntity {

    public ProductGroupStock data;

    public class ProductGroupStock {
        public String inventory; // 库存
        public String price; // 价格
        public String cartNum; // 购物车数量
    }
}
