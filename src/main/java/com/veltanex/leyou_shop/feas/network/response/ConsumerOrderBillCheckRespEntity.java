/*
 * Holds order reconciliation data: totals for unsplit and split amounts, overall earnings, and one
 * detail entry per order with its amounts, status and split date.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * 订单对账列表 response
 */
public class ConsumerOrderBillCheckRespEntity  extends BaseEntity{

    public DataBean data;
    public static class DataBean implements Serializable {

        public String noTotalAmt;
        public String separTotalAmt;
        public String orderEarnings;
        public List<OrderReconciliationDetailsListBean> orderReconciliationDetailsList;
        public static class OrderReconciliationDetailsListBean implements Serializable {

            /**
             * Amounts are strings, so sums over the list need parsing first.
             */
            public String totalAmt;
            public String distrAmt;
            public String orderStatus;
            //已分账 YWC,未分账 PSZ
            public String isSepar;
            public String separDate;
            public String orderCode;
            public String earnings;
        }
    }

}
