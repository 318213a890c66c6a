/*
 * Extends BaseEntity with data holding one group's cart count, price and inventory as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class ProductGroupStockEntity extends BaseEntity {

    public ProductGroupStock data;


    public class ProductGroupStock {
        public String cartNum; //购车的数量
        public String price; // 价格
        public String inventory; // 库存
    }
}
