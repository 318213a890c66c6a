/*
 * Holds an order detail with amounts, status and address, a list of item details and a list of
 * free items, and each detail can carry its own freeDetail list. OdpOrderDetail, Details and Free
 * are non-static inner classes, so every instance is tied to an enclosing instance.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class OdpOrderDetailEntity extends BaseEntity {

    public OdpOrderDetail data;

    public class OdpOrderDetail {

        public String remark;
        public String kpprice;
        public String hbprice;
        public String id;
        public String address;
        public String subTime;
        public String tonnage;
        public String status;
        public String jszkprice;
        public String deliveryTime;
        public String pxyjprice;
        public String ordprice;
        public List<Details> details;
        public List<Free> frees;

        public class Details {

            public String amt;
            public String price;
            public String brand;
            public String id;
            public String packing;
            public String picture;
            public String taste;
            public String name;
            public String spec;
            public String unit;
            public String vigour;
            public String vrkme;
            /**
             * totalPrice and totalprice are separate fields whose names differ only in case, so
             * they map to different keys.
             */
            public String totalPrice;
            public String totalVigour;
            public String totalprice;
            public String tpType;

            /**
             * Free entries for this line use the same Free type as the order-level frees list.
             */
            public List<Free> freeDetail;
        }

        public class Free {

            public String title;
            public String price;
            public String tp;
            public String tpType;
        }
    }
}
