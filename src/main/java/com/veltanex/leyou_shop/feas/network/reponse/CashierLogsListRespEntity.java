/*
 * Holds a log listing: two summary totals and a list of per-order entries, with every amount kept
 * as a String.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class CashierLogsListRespEntity extends BaseEntity {

    public CashierLogsListRespEntity.DataBean data;


    public static class DataBean implements Serializable {

        public String totalReceiveAmount;
        public String totalRefundAmount;
        public List<ListBean> list;


        /**
         * One log row; recordType and receiveType are free Strings with no fixed set of values.
         */
        public static class ListBean implements Serializable {

            public String orderNo;
            public String amount;
            public String recordType;
            public String receiveType;
        }
    }
}
