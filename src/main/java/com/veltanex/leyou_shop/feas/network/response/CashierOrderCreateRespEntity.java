/*
 * Carries the order number produced when a cashier order is created.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class CashierOrderCreateRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public String orderNo;
    }
}
