/*
 * Returns only the order number of a newly created cashier order.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class CashierOrderCreateRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String orderNo;
    }
}
