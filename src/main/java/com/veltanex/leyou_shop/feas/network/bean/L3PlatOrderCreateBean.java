/*
 * Order line of SKU id and amount; the constructor takes skuId first, opposite to the field order.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class L3PlatOrderCreateBean {

    public String amount;
    public String skuId;

    public L3PlatOrderCreateBean(String skuId, String amount) {
        this.skuId = skuId;
        this.amount = amount;
    }
}
