/*
 * Holds an order detail: totals, coupon and rebate amounts, customer and delivery contacts, and
 * pay status. It also carries a product list and a free-product list whose types come from
 * ProductListEntity and FillOrderEntity. OrderDetail is a non-static inner class, so it is tied to
 * an enclosing OrderDetailEntity instance. Every amount is a String.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class OrderDetailEntity extends BaseEntity {

    public OrderDetail data;

    public class OrderDetail {

        public String mainOrderNum;
        public String couponMoney;
        /**
         * Free products reuse FillOrderEntity.FreePros, so changing that class changes this
         * response too.
         */
        public List<FillOrderEntity.FreePros> freeProsList;
        public String mrebateCount;
        public String mrebatePrice;
        /**
         * Order lines reuse ProductListEntity.ProductList.
         */
        public List<ProductListEntity.ProductList> detailList;
        public String couponType;
        public String message;
        public String remark;
        public String id;
        public String zkMoney;
        public String ydMobile;
        public String isHaveCoupon;
        public String totleFreeProAmt;
        public String totleFreeGsbAmt;
        public String tonnage;
        public String sendMobile;
        public String prebateCount;
        public String totlePrice;
        public String address;
        public String totleVigour;
        public String cusName;
        public String status;
        public String customerId;
        public String payType;
        public String linkMan;
        public String deliveryName;
        public String totleProAmt;
        public String ydName;
        public String createTime;
        public String deliveryPhone;
        public String mobile;
        public String payPrice;
        public String gsbRemark;
        public String orderNum;
        public String gsbAmt;
        public String gsbFreeProAmt;
        public String payStatus;
        public String payName;
        public String sendName;
        public String hbprice;
        public String prebatePrice;
        public String proNum;

        /**
         * A plain string with no default, separate from the order and status fields above.
         */
        public String identifyingCode;



    }


}
