/*
 * Reports a QR payment's status as a plain String, with no fixed set of values.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class CashierQrcodePayStatusRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public String status;
    }
}
