/*
 * Holds one payment-detail group: a type name and the product rows paid that way. Both values are
 * plain fields with a getter and a setter each.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * 支付明细的一组：支付方式及金额，和这组的商品
 */
public class OrderPayDetailBean implements Serializable {

    private String type_name;
    /**
     * The rows use the same ProductList type as the cart and product lists.
     */
    private List<ProductListEntity.ProductList> items;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<ProductListEntity.ProductList> getItems() {
        return items;
    }

    public void setItems(List<ProductListEntity.ProductList> items) {
        this.items = items;
    }
}
