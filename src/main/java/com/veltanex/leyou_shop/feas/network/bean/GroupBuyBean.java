/*
 * Same three string fields as FlashSaleBean: SKU id, amount, activity id.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class GroupBuyBean {


    public String skuId;
    public String amt;
    public String activityId;
}
