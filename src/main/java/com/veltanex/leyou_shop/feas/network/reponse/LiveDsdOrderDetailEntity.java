/*
 * Holds one live order's detail: customer and contact fields, payment and status strings, and the
 * live product in livePro, which has its own list of product name and amount pairs. Every nested
 * class is a non-static inner class, so each instance needs an enclosing one.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class LiveDsdOrderDetailEntity extends BaseEntity {

    public LiveDsdOrderDetail data;

    public class LiveDsdOrderDetail {
        public String id;
        public String address;//地址
        public String customerId;//客户id
        public String customerName;//客户名
        public String deratedNum;//代卖数量
        public String linkMan;//代表人
        public String mobile;//手机号
        public String payPrice;//需付款金额
        public String payStatus;//付款状态
        public String payType;//付款类型
        public String proType;//商品类型
        public String remark;//备注
        public String status;//订单状态
        public String totalPrice;

        public OrderProData livePro;

        public class OrderProData {
            public String name;
            public String picture;//商品图片
            /**
             * This proType is a separate field from the order-level proType, and the two are
             * decoded independently.
             */
            public String proType;
            public String price;
            public String amt;

            public List<OrderProList> productList;

            public class OrderProList {
                public String proName;
                public String proAmt;
            }
        }


    }
}
