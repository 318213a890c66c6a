/*
 * One submitted cart line, kept as string fields. It is Serializable and filled only through
 * setters; goodsId is the only field that can be read back through a getter.
 */
package com.veltanex.leyou_shop.feas.network.bean;

import java.io.Serializable;

/**
 * 结算时提交的一个商品（colaGoodsList / platGoodsList 的元素，转成JSON发送）
 */
public class ShoppingCartProEvent implements Serializable {

    /**
     * No method here reads id back.
     */
    private String id;
    private String goodsId;
    private String skuId;
    private String amount;
    private String amt;
    private String price;
    private String priceTestSinglePrice;
    /**
     * Kept as a string like every other field here, not as a boolean.
     */
    private String isCola;

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceTestSinglePrice(String priceTestSinglePrice) {
        this.priceTestSinglePrice = priceTestSinglePrice;
    }

    public void setIsCola(String isCola) {
        this.isCola = isCola;
    }
}
