/*
 * Detail of one suggested order. DataBean holds the order, the customer, the parent customer's
 * contacts and the order total in sum, and details holds one DetailsBean per product line. success
 * is its own flag, kept beside whatever BaseEntity carries.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class YdOrderSuggestListDetailRespEntity extends BaseEntity {

    public boolean success;
    public DataBean data;

    public static class DataBean implements Serializable {

        public String mobile;
        public String orderStatus;
        public String id;
        public String suggestOrderId;
        public String customerId;
        public String orderId;
        public String sum;
        public String status;
        public List<DetailsBean> details;

        public String name;
        public String parentCustomerName;
        public String address;

        public String parentCustomerLinkman;
        public String parentCustomerMobile;
        public String parentCustomerId;
        public String ydMobile;
        public String ydName;


        public static class DetailsBean implements Serializable {

            public String name;
            public String productGroupId;
            public String price;
            public int num;
            public String spec;
            public String pic;

            /**
             * Declaring this constructor removes the implicit no-argument one, so a line item
             * built by hand needs all six values; num comes first and is an int, while price stays
             * a string.
             */
            public DetailsBean(int num, String productGroupId, String name, String spec, String price, String pic) {
                this.num = num;
                this.productGroupId = productGroupId;
                this.name = name;
                this.spec = spec;
                this.price = price;
                this.pic = pic;
            }
        }
    }
}
