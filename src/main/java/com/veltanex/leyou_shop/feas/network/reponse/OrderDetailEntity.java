/*
 * Models one order's detail: data carries identity, contact, delivery and pricing Strings, with
 * line items typed as ProductListEntity.ProductList and free items as FillOrderEntity.FreePros,
 * both reused from other classes. Amounts, counts and statuses are all Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class OrderDetailEntity extends BaseEntity {

    public OrderDetail data;

    /**
     * Non-static inner class, so new needs an enclosing OrderDetailEntity instance.
     */
    public class OrderDetail {
        public List<ProductListEntity.ProductList> detailList;
        public List<FillOrderEntity.FreePros> freeProsList;
        public String id;
        public String orderNum;
        public String createTime;
        public String cusName;
        public String linkMan;
        public String mobile;
        public String address;
        /**
         * proNum, tonnage and the price fields are Strings; parse them before adding or comparing.
         */
        public String proNum;
        public String tonnage;
        public String totlePrice;
        public String totleProAmt;
        public String totleFreeProAmt;
        public String status;
        public String remark;
        public String isHaveCoupon;
        /**
         * A String, so the listed codes are matched with equals against text such as "1", not as
         * ints.
         */
        public String couponType;//红包券:1, 满减2, 折扣3
        public String couponMoney;//优惠券金额
        public String gsbAmt;
        public String gsbFreeProAmt;
        public String totleFreeGsbAmt;
        public String hbprice;
        public String gsbRemark;
        public String deliveryName;
        public String deliveryPhone;
        public String ydName;
        public String ydMobile;
        public String totleVigour;
        public String sendName;
        public String sendMobile;
        public String prebatePrice;
        public String prebateCount;
        public String mrebatePrice;
        public String mrebateCount;
        public String identifyingCode; //验证码
        public String payType;
        public String payName;
        public String customerId;
        public String message;
        public String mainOrderNum;
        public String payPrice;
        public String payStatus;
    }
}
