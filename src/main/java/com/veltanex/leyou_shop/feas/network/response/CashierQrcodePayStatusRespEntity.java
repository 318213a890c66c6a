/*
 * Carries a single status string for a QR code payment.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class CashierQrcodePayStatusRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String status;
    }

}
