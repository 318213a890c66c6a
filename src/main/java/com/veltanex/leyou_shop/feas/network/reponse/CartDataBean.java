/*
 * Holds one named group of cart rows. The name can only be set here, while the row list can be
 * read back and replaced.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车的一组商品（可乐商品 / 平台严选），只在本地组装
 */
public class CartDataBean implements Serializable {

    private String shop_name;
    /**
     * The list is stored as passed in, so changes the caller makes to it afterwards show up here.
     */
    private List<ProductListEntity.ProductList> items;

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public List<ProductListEntity.ProductList> getItems() {
        return items;
    }

    public void setItems(List<ProductListEntity.ProductList> items) {
        this.items = items;
    }
}
