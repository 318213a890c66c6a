/*
 * Lists orders as bare pairs of order number and received amount, with the amount held as a
 * double.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class CashierOrdersListRespEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        public double receiveAmount;
        public String orderNo;
    }
}
