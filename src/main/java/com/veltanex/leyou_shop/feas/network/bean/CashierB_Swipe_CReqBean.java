/*
 * Request body with customer id, order number and pay code, plus goods held as one string;
 * GoodBean describes a single item keyed by barcode.
 */
package com.veltanex.leyou_shop.feas.network.bean;

import java.io.Serializable;

public class CashierB_Swipe_CReqBean implements Serializable{

    public String customerId;
    public String orderNo;
    public String payCode;

    public String goods;

    public static class GoodBean implements Serializable{

        public String goodsBarCode;
        public String goodsId;
        public double goodsPrice;
        public int quantity;

        /**
         * Only the barcode is set; goodsId stays null and price and quantity stay 0 until
         * assigned.
         */
        public GoodBean(String goodsBarCode) {
            this.goodsBarCode = goodsBarCode;
        }
    }

}
