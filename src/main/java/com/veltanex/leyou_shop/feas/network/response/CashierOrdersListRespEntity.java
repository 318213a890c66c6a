/*
 * Lists cashier orders, each reduced to an order number and a received amount held as a double.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class CashierOrdersListRespEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String orderNo;
        public double receiveAmount;
    }
}
