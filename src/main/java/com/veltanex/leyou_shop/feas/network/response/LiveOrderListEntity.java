/*
 * Response whose data pairs a per-status count block with a list of order rows; every nested type
 * is Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class LiveOrderListEntity extends BaseEntity {

    public LiveOrderList data;

    public static class LiveOrderList implements Serializable {

        /**
         * OrderNum is Serializable, so a LiveOrderList holding a non-null one can be
         * written with Java serialization.
         */
        public OrderNum orderStatusAndNum;

        /**
         * Each row keeps money, amount, time and countdown as strings; nothing here orders or
         * filters the list.
         */
        public List<LiveOrderListData> list;

        public static class OrderNum implements Serializable {

            /**
             * The count values are strings under short uppercase names, kept exactly as written.
             */
            public String DFK;
            public String YQX;
            public String YWC;
            public String ALL;
            public String ZBZ;
        }

        public static class LiveOrderListData implements Serializable {

            public String id;
            public String customerId;
            public String customerName;
            public String status;
            public String payPrice;
            public String amt;
            public String picture;
            public String createTime;
            public String countdownTime;
        }
    }
}
