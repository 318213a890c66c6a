/*
 * Holds a list of customer orders under result rather than data, each a flat record of order,
 * delivery, payment and customer fields with a product list and one linked relation object. Nearly
 * every value, money and times included, is a String, so callers parse before comparing or
 * summing.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class CustomerOrderListEntity extends BaseEntity {
    public List<CustomerOrderList> result;

    public static class CustomerOrderList {

        /**
         * Products of this order; each OrderProduct repeats the order numbers and price fields of
         * its parent as separate copies, so changing one copy leaves the other as it was.
         */
        public List<OrderProduct> orderProducts;
        public String orderTime;
        public String payInfoList;
        public String amount;
        public String orderNo;
        public String name;
        public String identityNumber;
        public String deliverycost;
        public String distributionStatus;
        public String phone;
        public String city;
        public String distributionTrueTime;
        public String deptId;
        public String mobileno;
        public String updateTime;
        public String scmorderId;
        public String address;
        public String identityName;
        public String bankordeRid;
        public String opState;
        public String province;
        public String imcost;
        public String price;
        public String outOrderNo;
        public String outProductCode;
        public String serialno;
        public String id;
        public String viewsalevalue;
        public String eptype;
        public String expStatus;
        public String userId;
        public String diliverytime;
        public String barcodeid;
        public String weight;
        public String colaNum;
        public String isUse;
        public String orderText;
        public String odpType;
        public String orderStatus;
        public String outOrderType;
        public String norprice;
        public String purdiscvalue;
        public String productName;
        public String productCode;
        public String receivingStatus;
        public String distributionTime;
        public String odpState;

        public String logisticsCode;
        /**
         * creatTime and createTime are separate fields; a value set under one name never fills the
         * other.
         */
        public String creatTime;
        public String customerIsArrive;
        public String distance;
        public String distributionPerson;
        public String distributionPhone;
        public String orderState;
        /**
         * orderColaRelation repeats many top-level fields, such as colaNum, distributionStatus and
         * distributionPerson, as its own copies rather than references.
         */
        public OrderColaRelation orderColaRelation;
        public String createTime;
        public String district;

    }


    /**
     * One line item of an order, again with every value held as a String.
     */
    public static class OrderProduct {
        public String outOrderNo;
        public String outProductCode;
        public String orderNo;
        public String price;
        public String id;
        public String viewsalevalue;
        public String barcodeid;
        public String weight;
        public String createTime;
        public String productName;
        public String productCode;
        public String updateTime;
        public String purdiscvalue;
        public String norprice;
        public String imcost;
        public String amount;
    }


    /**
     * Relation record tied to an order through orderNo and outOrderNo, holding delivery person,
     * status and timing fields.
     */
    public static class OrderColaRelation {
        public String id;
        public String isUse;
        public String orderNo;
        public String colaNum;
        public String outOrderNo;
        public String distributionPerson;
        public String distributionPhone;
        public String customerIsArrive;
        public String creatTime;
        public String distance;
        public String distributionStatus;
        public String updateTime;
        public String orderStatus;
        public String receivingStatus;
        public String distributionTime;
        public String distributionTrueTime;
    }
}
