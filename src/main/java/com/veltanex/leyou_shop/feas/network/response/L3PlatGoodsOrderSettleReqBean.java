/*
 * Request holder pairing a skuId with an amount.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class L3PlatGoodsOrderSettleReqBean {

    public String skuId;
    public String amount;

    /**
     * Stores both arguments without any checks.
     */
    public L3PlatGoodsOrderSettleReqBean(String skuId, String amount) {
        this.skuId = skuId;
        this.amount = amount;
    }
}
