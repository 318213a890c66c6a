/*
 * Lists customer orders under a field named result. Each order carries its buyer, delivery and
 * pricing fields as strings, a list of ordered products and one relation object. Products repeat
 * many of the order's own product fields, and the relation object repeats the order's delivery
 * fields, so the same state appears at two levels.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class CustomerOrderListEntity extends BaseEntity {
    public List<CustomerOrderList> result;

    public static class CustomerOrderList {
        public String orderText;
        public String serialno;
        public String diliverytime;
        public String orderState;
        public String imcost;
        /**
         * Null until assigned; code walking it must check first.
         */
        public List<OrderProduct> orderProducts;
        public String outProductCode;
        public String scmorderId;
        public String address;
        public String userId;
        public String productName;
        public String identityName;
        public String viewsalevalue;
        public String outOrderType;
        public String opState;
        public String bankordeRid;
        public String mobileno;
        public String identityNumber;
        public String deliverycost;
        public String odpState;
        public String orderNo;
        public String norprice;
        public String logisticsCode;
        public String price;
        /**
         * A single string, not a list.
         */
        public String payInfoList;
        public String id;
        public String outOrderNo;
        public String updateTime;
        public String purdiscvalue;
        public String odpType;
        public String barcodeid;
        /**
         * A single object rather than a list; its delivery fields mirror those at the end of this
         * class.
         */
        public OrderColaRelation orderColaRelation;
        public String weight;
        public String productCode;
        public String deptId;
        public String createTime;
        public String name;
        public String expStatus;
        public String eptype;
        public String phone;
        public String amount;
        /**
         * isUse and creatTime sit beside createTime; both spellings exist as separate fields.
         */
        public String isUse;
        public String creatTime;
        public String orderTime;


        /**
         * These delivery fields also appear in OrderColaRelation, so the two copies can hold
         * different values.
         */
        public String orderStatus;   //订单状态
        public String district;//区域
        public String city;//城市id
        public String province;//省id
        public String customerIsArrive;//是否送达 0-未送达 1-已送达
        public String colaNum;
        public String receivingStatus;//接单状态 0-未确认收货 1-已确认收货
        public String distributionStatus;// 配送状态 0-待派送 1-派送中 2-已送达
        public String distributionPerson;//配送员姓名
        public String distributionPhone;//配送员电话
        public String distributionTrueTime;//实际送达时间
        public String distance;       //配送距离(m)
        public String distributionTime;//预计送达时间
    }

    /**
     * One product line; price, weight and amount are strings, so totals need parsing.
     */
    public static class OrderProduct {
        public String outProductCode;
        public String productCode;
        public String productName;
        public String weight;
        public String price;
        public String norprice;
        public String imcost;
        public String viewsalevalue;
        public String barcodeid;
        public String id;
        public String orderNo;
        public String outOrderNo;
        public String purdiscvalue;
        public String createTime;
        public String updateTime;
        public String amount;

    }

    /**
     * Holds an order's delivery fields, keyed by order numbers and a colaNum.
     */
    public static class OrderColaRelation {

        public String colaNum;
        public String orderNo;
        public String outOrderNo;
        public String distributionPerson;
        public String distributionPhone;
        public String customerIsArrive;
        public String orderStatus;
        public String receivingStatus;//接单状态 0-未确认收货 1-已确认收货
        public String distributionStatus;// 配送状态 0-待派送 1-派送中 2-已送达
        public String distributionTrueTime;//实际送达时间
        /**
         * Like every field here it has no initializer, so each reads null until set.
         */
        public String isUse;
        public String updateTime;
        public String creatTime;
        public String id;
        public String distance;       //配送距离(m)
        public String distributionTime;//预计送达时间

    }
}
