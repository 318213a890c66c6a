/*
 * Order line with SKU id, amount, invoice unit price and total, a special-price flag and a price
 * band, all but the flag as strings.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class NewDsdOrderInitialSubBean {

    public String skuId;

    // 购买数量
    public String amount;

    //开票单价
    public String invoicePrice;

    //开票总额
    public String invoiceTotalPrice;

    //是否为特价品
    public boolean isSpecialPrice;

    //价格区间 null/ 高区 / 低区 / 平
    public String delineationPrice;

    /**
     * Arguments go in field order; the total is passed in, not computed, and nothing here checks
     * that it equals unit price times amount.
     */
    public NewDsdOrderInitialSubBean(String skuId, String amount, String invoicePrice, String invoiceTotalPrice, boolean isSpecialPrice, String delineationPrice) {
        this.skuId = skuId;
        this.amount = amount;
        this.invoicePrice = invoicePrice;
        this.invoiceTotalPrice = invoiceTotalPrice;
        this.isSpecialPrice = isSpecialPrice;
        this.delineationPrice = delineationPrice;
    }
}
