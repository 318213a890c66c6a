/*
 * Holds a SKU id, an amount and an activity id, all as strings.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class FlashSaleBean {
    public String skuId;
    public String amt;
    public String activityId;
}
