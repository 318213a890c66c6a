/*
 * Models one order detail: data holds address, price parts, status and remark Strings, a list of
 * line items and a list of free-item entries. Free is reused both for the order-level frees and
 * for each line item's freeDetail.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class OdpOrderDetailEntity extends BaseEntity {
    public OdpOrderDetail data;
    /**
     * Non-static inner class, so new needs an enclosing OdpOrderDetailEntity; Details and Free
     * likewise need an enclosing OdpOrderDetail.
     */
    public class OdpOrderDetail {
        public String address;
        public String deliveryTime;
        public String ordprice;
        public String id;
        public String kpprice;
        public String pxyjprice;
        public String hbprice;
        public List<Details> details;
        public List<Free> frees;
        public String jszkprice;
        public String remark;
        public String status;
        public String subTime;
        public String tonnage;


        public class Details{
            public String amt;
            public String brand;
            public String id;
            public String name;
            public String packing;
            public String picture;
            public String price;
            public String spec;
            public String taste;
            public String tpType;
            public String unit;
            public String vigour;
            public String vrkme;
            public String totalPrice;
            /**
             * Distinct from totalPrice on the line above; Java field names are case-sensitive, so
             * each holds its own value.
             */
            public String totalprice;
            public String totalVigour;
            public List<Free> freeDetail;
        }

        public class Free{
            public String tp;
            public String tpType;
            public String price;
            public String title;
        }
    }
}
