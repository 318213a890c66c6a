/*
 * Response holder for one order's detail. DataDTO carries header fields for the customer, contact,
 * status, payment and totals, then detailList groups the line items. Each group names a promotion
 * and holds its own detailList of DetailListBean items, so items are reached through two levels of
 * lists. Every nested class implements Serializable, and every scalar value is a string.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class DtcOrderDetailL3PlatRespEntity extends BaseEntity{

    public DataDTO data;

    public static class DataDTO implements Serializable {
        public String orderId;
        public String cusName;
        public String status;
        public String statusName;
        public String remark;
        public String linkMan;
        public String mobile;
        public String payType;
        public String payTypeName;
        public String psyStatusName;
        public String payStatus;
        public String payPrice;
        public String totlePrice;

        public String address;
        public String customerId;
        public String distributionId;
        /**
         * Each element is a promotion group rather than a single item; the items sit one level
         * further down.
         */
        public List<DetailListDTO> detailList;

        public static class DetailListDTO implements Serializable {

            public String promotionName;
            /**
             * Same field name as the outer list but a different element type; this list holds the
             * items of one promotion group.
             */
            public List<DetailListBean> detailList;

            public static class DetailListBean implements Serializable {

                public String amt;
                public String brand;
                public String name;
                public String picture;
                public String price;
                public String id;
                public String totalPrice;
                public String businessProductId;
                public String spuSalesUnitName;
                public String goodsType;
                public String goodsTypeName;
                public String spuSpecs;
                public String payMoney;
                public String packing;
                public String productFlavor;
            }
        }
    }
}
