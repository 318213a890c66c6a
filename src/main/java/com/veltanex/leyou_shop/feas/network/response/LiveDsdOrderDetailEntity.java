/*
 * Response whose data is an order with payment and contact strings and a product that holds its
 * own list of products. All three nested classes are non-static inner classes, so each instance
 * created in code needs an instance of the class that encloses it.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class LiveDsdOrderDetailEntity extends BaseEntity{

    public LiveDsdOrderDetail data;


    public class LiveDsdOrderDetail {


        public String proType;
        public String status;
        public String remark;
        public String linkMan;
        public String mobile;
        public String address;
        public String payStatus;

        public String id;
        public String payType; //支付方式
        public String customerName;
        public String customerId;
        public String payPrice;

        public String totalPrice;

        public String deratedNum;
        public OrderProData livePro;


        public class OrderProData {

            public String amt;
            public String name;
            public String picture;
            public String price;
            /**
             * A second proType, separate from the one at order level.
             */
            public String proType;
            public List<OrderProList> productList;

            public class OrderProList{

                public String proAmt;
                public String proName;
            }
        }

    }
}
