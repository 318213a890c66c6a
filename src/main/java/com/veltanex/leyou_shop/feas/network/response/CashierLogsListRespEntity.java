/*
 * Holds cashier log totals for refunds and receipts, kept as strings, plus a list of individual
 * records, each with type, amount and order number.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class CashierLogsListRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable {

        public String totalRefundAmount;
        public String totalReceiveAmount;

        public List<ListBean> list;

        public static class ListBean implements Serializable {
            public String receiveType;
            public String recordType;
            public String amount;
            public String orderNo;
        }
    }
}
